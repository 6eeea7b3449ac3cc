/*
 * Shows the notification settings screen: onCreateView inflates the layout through data binding,
 * and onViewCreated then styles the toolbar, sets its title, wires the row's click and calls
 * updateNotifications once. The binding has to exist before onViewCreated uses it, and the
 * fragment lifecycle ensures this because onCreateView runs first.
 */
package com.cyrivio.snappdance.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.databinding.FragmentNotificationSettingsBinding
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground

class NotificationSettingsFragment : BasePostLoginFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNotificationSettingsBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_settings, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbarBackground()
        setToolbar(binding.toolbar.navToolbar)
        binding.toolbar.toolbarTitle.setText(R.string.notifications)

        bindUI()
        updateNotifications()
    }



    private fun bindUI() {
        // Each tap on the notifications row reruns the same refresh that ran at view creation.
        binding.tvNotifications.setOnClickListener {
            updateNotifications()
        }
    }

    private fun updateNotifications() {
    }
}
