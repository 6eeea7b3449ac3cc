/*
 * Renders a single onboarding page. Once the view exists, it sets the shared onboarding background
 * and then fills the image, title and description for the index that OnboardingAdapter stored in
 * its arguments. Indices 0 to 3 map in order to the step_1 to step_4 drawables and the matching
 * numbered title and description strings.
 */
package com.cyrivio.snappdance.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BaseFragment
import com.cyrivio.snappdance.databinding.FragmentOnboardingPageBinding
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource

class OnboardingPageFragment : BaseFragment() {

    private lateinit var binding: FragmentOnboardingPageBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding_page,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBackgroundResource(R.drawable.onboarding_background)

        setPageData()
    }

    private fun setPageData() {
        // requireArguments throws if the fragment has no arguments, so it must be created through
        // the adapter. A missing "position" key reads as 0 and shows the first page. An index
        // above 3 matches no branch and leaves the views as inflated.
        when (requireArguments().getInt("position")) {
            0 -> {
                binding.onboardingImageView.setImageResource(R.drawable.step_1)
                binding.pageTitle.setText(R.string.onboarding_title_1)
                binding.pageDescription.setText(R.string.onboarding_description_1)
            }
            1 -> {
                binding.onboardingImageView.setImageResource(R.drawable.step_2)
                binding.pageTitle.setText(R.string.onboarding_title_2)
                binding.pageDescription.setText(R.string.onboarding_description_2)
            }
            2 -> {
                binding.onboardingImageView.setImageResource(R.drawable.step_3)
                binding.pageTitle.setText(R.string.onboarding_title_3)
                binding.pageDescription.setText(R.string.onboarding_description_3)
            }
            3 -> {
                binding.onboardingImageView.setImageResource(R.drawable.step_4)
                binding.pageTitle.setText(R.string.onboarding_title_4)
                binding.pageDescription.setText(R.string.onboarding_description_4)
            }
        }
    }
}
