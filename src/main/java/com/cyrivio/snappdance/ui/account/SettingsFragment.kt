/*
 * Lets the user flip two preferences, cellular data use and push notifications, and shows each one
 * as a radio icon. onViewCreated sets up the toolbar, attaches the click handlers and draws both
 * icons once from the stored state. Each click then inverts the stored value first and redraws
 * only its own icon, so the icon matches what was just saved. The cellular flag lives in
 * SharedPrefsStore and the notification flag in the Urban Airship push manager.
 */
package com.cyrivio.snappdance.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.databinding.FragmentSettingsBinding
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground
import com.urbanairship.UAirship

class SettingsFragment : BasePostLoginFragment() {

    private lateinit var binding: FragmentSettingsBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbarBackground()
        setToolbar(binding.toolbar.navToolbar)
        binding.toolbar.toolbarTitle.setText(R.string.settings)

        bindUI()
        // Drawn here so both icons match the stored values before any tap.
        updateWifi()
        updateNotifications()
    }



    private fun bindUI() {
        binding.tvWifiOnly.setOnClickListener {
            SharedPrefsStore.allowsCellularAccess = !SharedPrefsStore.allowsCellularAccess
            updateWifi()
        }
        binding.tvNotifications.setOnClickListener {
            UAirship.shared().pushManager.userNotificationsEnabled = !UAirship.shared().pushManager.userNotificationsEnabled
            updateNotifications()
        }
    }

    private fun updateWifi() {
        // The row stands for "Wi-Fi only", so the icon is inverted: allowsCellularAccess true
        // shows the radio off, and false shows it on.
        if (SharedPrefsStore.allowsCellularAccess) {
            binding.ivWifiOnly.setImageResource(R.drawable.ic_radio_off)
        } else {
            binding.ivWifiOnly.setImageResource(R.drawable.ic_radio_on)
        }
    }

    private fun updateNotifications() {
        if (UAirship.shared().pushManager.userNotificationsEnabled) {
            binding.ivNotifications.setImageResource(R.drawable.ic_radio_on)
        } else {
            binding.ivNotifications.setImageResource(R.drawable.ic_radio_off)
        }
    }
}
