/*
 * Shows the onboarding pager, or goes straight to sign-in when the view model reports onboarding
 * already finished. On a first run it wires the buttons, then attaches OnboardingAdapter with a
 * TabLayoutMediator so the tabs follow the pages. The skip button moves forward one page, or on
 * the last page marks onboarding finished and opens sign-in; its label switches between SKIP and
 * DONE as pages change. Both finishing paths set the flag before navigating, so a later visit
 * skips straight to sign-in.
 */
package com.cyrivio.snappdance.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.databinding.FragmentOnboardingBinding
import com.cyrivio.snappdance.utils.extensions.navigateToSignIn
import com.cyrivio.snappdance.utils.extensions.setToolbarAsBackground

import org.koin.android.ext.android.inject

class OnboardingFragment : BasePreLoginFragment() {

    private val viewModel: OnboardingViewModel by inject()
    private lateinit var binding: FragmentOnboardingBinding

    private lateinit var pagerAdapter: OnboardingAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarAsBackground()

        // Returning here means no adapter or listeners are set up for a screen that is being left
        // at once.
        if (viewModel.completedOnboarding()) {
            navigateToSignIn()
            return
        }

        initListeners()
        initViewPager()
    }

    private fun initViewPager() {
        pagerAdapter = OnboardingAdapter(this)
        binding.viewPager.adapter = pagerAdapter

        // The mediator calls this once per tab while attaching, so the skip label is right for the
        // first page before any swipe.
        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                updateSkipButton()
                updatePageIndicator()
            }

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            tabConfigurationStrategy
        ).attach()

        // The mediator's strategy does not run on swipes, so the skip label follows the pages here.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateSkipButton()
        })
    }

    private fun initListeners() {
        binding.signUpButton.setOnClickListener {
            viewModel.onCompletedOnboarding()
            navigateToSignIn()
        }

        binding.skipButton.setOnClickListener {
            // The last index is itemCount minus one: with four pages, currentItem 3 finishes
            // onboarding and 0 to 2 scroll on by one page. With no adapter the target is -1, which
            // no page matches.
            if (binding.viewPager.currentItem == (binding.viewPager.adapter?.itemCount ?: 0) - 1) {
                viewModel.onCompletedOnboarding()
                navigateToSignIn()
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true);
            }
        }
    }

    private fun updateSkipButton() {
        if (binding.viewPager.currentItem == (binding.viewPager.adapter?.itemCount ?: 0) - 1) {
            binding.skipButton.setText(R.string.DONE)
        } else {
            binding.skipButton.setText(R.string.SKIP)
        }
    }

    private fun updatePageIndicator() {
        //TODO: Handle updating page indicator
    }
}
