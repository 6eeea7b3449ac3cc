/*
 * Gives ViewPager2 its pages from a fixed list of id–fragment pairs. It also pushes refreshed
 * bundle items into the CategoryFragment whose id matches each map key.
 */
package com.cyrivio.snappdance.ui.bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.cyrivio.snappdance.data.model.BundleItem

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.Pair

class CategoriesPagerAdapter(
    fragment: Fragment,
    private val fragmentsList: List<Pair<String, CategoryFragment>>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return fragmentsList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the instance already held in fragmentsList and does not build a new one.
        return fragmentsList[position].second
    }

    fun updateFragments(map: LinkedHashMap<String, ArrayList<BundleItem>>) {
        map.forEach {
            // Every key in map is looked up, so an empty map changes nothing.
            findFragment(it.key).updateItems(it.value)
        }
    }

    private fun findFragment(objectId: String): CategoryFragment {
        // first throws NoSuchElementException when no pair has this id, so each map key must match
        // an existing fragment id.
        return fragmentsList.first { it.first == objectId }.second
    }
}
