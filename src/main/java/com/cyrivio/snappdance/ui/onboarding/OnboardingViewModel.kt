/*
 * Reads the stored flag for finished onboarding, and can only set it to true here.
 */
package com.cyrivio.snappdance.ui.onboarding

import androidx.lifecycle.ViewModel

import com.cyrivio.snappdance.data.cache.SharedPrefsStore

class OnboardingViewModel : ViewModel() {

    fun completedOnboarding(): Boolean = SharedPrefsStore.completedOnboarding

    fun onCompletedOnboarding() {
        SharedPrefsStore.completedOnboarding = true
    }
}
