package com.cyrivio.snappdance.ui.library

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.cyrivio.snappdance.base.SearchableFragment

class LibraryPagerAdapter(fragment: Fragment, private val fragmentsList: List<Pair<Int, SearchableFragment>>) :
    FragmentStateAdapter(fragment) {

    /**
     * Reads the list length on each call, so pages added to the shared list show up once the
     * adapter is told of the change.
     */
    override fun getItemCount(): Int = fragmentsList.size

    /**
     * Returns the same instance held in the list rather than a new one. A pager restored from
     * saved state shows its restored pages instead, without calling this.
     */
    override fun createFragment(position: Int): SearchableFragment = fragmentsList[position].second

}
