/*
 * Shows a player settings screen where three buttons act as a single-choice group for the tempo
 * range kept in SharedPrefsStore. onCreateView inflates the data-binding layout. onViewCreated
 * sets up the toolbar, attaches one shared click listener to all three buttons and toggles the
 * button that matches the stored range, which then becomes currentView. Each tap toggles the old
 * and new buttons, recolours them, saves the range read from the tapped button's tag and resets
 * playback speed to 1.0. currentView is assigned before any tap can happen, and the listener
 * relies on that.
 */
package com.cyrivio.snappdance.ui.player.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.databinding.FragmentPlayerSettingsBinding
import com.cyrivio.snappdance.utils.extensions.getPlaybackController
import com.cyrivio.snappdance.utils.extensions.hideBottomControls
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground
import com.cyrivio.snappdance.utils.extensions.toggle

class PlayerSettingsFragment : BasePostLoginFragment() {

    private lateinit var binding: FragmentPlayerSettingsBinding

    private lateinit var currentView: View

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_player_settings,
                container,
                false
        )
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbarBackground()
        setToolbar(binding.toolbar.navToolbar)
        hideBottomControls()
        binding.toolbar.toolbarTitle.setText(R.string.title_player_settings)

        initListeners()

        // Initialize default value of tempo range radio group
        currentView = when(SharedPrefsStore.tempoRange) {
            // Any stored value other than 10 or 25 selects the 50 button.
            10 -> binding.btnRange10
            25 -> binding.btnRange25
            else -> binding.btnRange50
        }

        // Only the initial button is toggled here, and its text colour is left to the layout; the
        // listener toggles it again when another button is tapped.
        currentView.toggle()
    }

    private fun initListeners() {
        val tempoRangeClickListener: View.OnClickListener = View.OnClickListener {
            // The previous button is toggled first, then the tapped one. Tapping the button that
            // is already current toggles it twice, so its final colour depends only on whether it
            // ends up selected.
            currentView.toggle()
            it.toggle()
            (currentView as Button).setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_cta))
            val textColorRes = when {
                (it as Button).isSelected -> {
                    R.color.colorSDDarkBlue
                }
                else -> {
                    R.color.onboarding_cta
                }
            }
            it.setTextColor(ContextCompat.getColor(requireContext(), textColorRes))
            currentView = it
            // The button's tag must hold an integer string such as "25". A missing or non-numeric
            // tag makes toInt throw here.
            setTempoRange(it.tag.toString().toInt())
        }

        binding.btnRange10.setOnClickListener ( tempoRangeClickListener )
        binding.btnRange25.setOnClickListener ( tempoRangeClickListener )
        binding.btnRange50.setOnClickListener ( tempoRangeClickListener )
    }

    /**
     * Persists the range and resets the speed to 1.0, so playback restarts from normal speed under
     * the new range.
     */
    private fun setTempoRange(range: Int) {
        SharedPrefsStore.tempoRange = range

        // Reset the playback speed to normal
        getPlaybackController().setSpeed(1.0f)
    }
}
