/*
 * Gives the ViewPager2 four pages, each a new OnboardingPageFragment whose "position" argument
 * carries its index so the page can choose its content.
 */
package com.cyrivio.snappdance.ui.onboarding

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        val fragment = OnboardingPageFragment()
        fragment.arguments = Bundle().apply {
            putInt("position", position)
        }
        return fragment
    }
}
