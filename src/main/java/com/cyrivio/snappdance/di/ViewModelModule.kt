/*
 * Registers a Koin view model definition for each screen, so screens can obtain their view models
 * through Koin instead of constructing them. Each get() resolves one constructor argument by its
 * declared type from definitions elsewhere in the Koin graph. Entries with a destructured lambda
 * parameter need a runtime value (a bundle id, a playlist id or a BundlePlaylist) that the caller
 * passes as injection parameters; if it is missing or has the wrong type, resolution fails.
 * Entries that call androidContext() need Koin to have been started with an Android context.
 */
package com.cyrivio.snappdance.di

import com.cyrivio.snappdance.data.model.BundlePlaylist
import com.cyrivio.snappdance.ui.account.AccountViewModel
import com.cyrivio.snappdance.ui.bundle.BundleOfferViewModel
import com.cyrivio.snappdance.ui.bundle.BundleViewModel
import com.cyrivio.snappdance.ui.home.HomeViewModel
import com.cyrivio.snappdance.ui.library.myBundles.MyBundlesViewModel
import com.cyrivio.snappdance.ui.library.playlists.addTracks.AddTracksViewModel
import com.cyrivio.snappdance.ui.library.playlists.details.bundlePlaylist.BundlePlaylistViewModel
import com.cyrivio.snappdance.ui.library.playlists.details.local.LocalPlaylistDetailsViewModel
import com.cyrivio.snappdance.ui.library.playlists.list.PlaylistsViewModel
import com.cyrivio.snappdance.ui.library.recent.RecentViewModel
import com.cyrivio.snappdance.ui.login.codeValidation.CodeValidationViewModel
import com.cyrivio.snappdance.ui.login.forgotPassword.ForgotPasswordViewModel
import com.cyrivio.snappdance.ui.login.login.LoginViewModel
import com.cyrivio.snappdance.ui.login.resetPassword.ResetPasswordViewModel
import com.cyrivio.snappdance.ui.onboarding.OnboardingViewModel
import com.cyrivio.snappdance.ui.player.loadTracks.BundleLoadTracksViewModel
import com.cyrivio.snappdance.ui.queue.QueueViewModel
import com.cyrivio.snappdance.ui.signUp.SignUpViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel entry goes through the Android ViewModel store, so an instance survives
 * configuration changes of its owner and is rebuilt for a new owner.
 */
val viewModelModule = module {
    // get() takes its type from the parameter position, so adding a constructor parameter needs
    // one more get() here.
    viewModel { LoginViewModel(get()) }
    viewModel { CodeValidationViewModel(get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { ResetPasswordViewModel(get()) }
    viewModel {
        SignUpViewModel(
            get(),
            androidContext()
        )
    }
    viewModel {
        HomeViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // bundleId is the first injection parameter, e.g. parametersOf("42") gives bundleId "42".
    viewModel { (bundleId: String) ->
        BundleViewModel(
            bundleId,
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )
    }
    viewModel { (bundleId: String) ->
        BundleOfferViewModel(
            bundleId,
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )
    }
    viewModel {
        AccountViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel {
        // It has no dependencies, so no graph lookup happens.
        OnboardingViewModel()
    }
    viewModel {
        QueueViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        PlaylistsViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    // The runtime playlistId is the second constructor argument, unlike the bundle entries where
    // the id comes first.
    viewModel { (playlistId: String) ->
        LocalPlaylistDetailsViewModel(
            get(),
            playlistId,
            get()
        )
    }
    viewModel {
        AddTracksViewModel(
            get(),
            get()
        )
    }
    viewModel {
        MyBundlesViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel { (bundleId: String) ->
        BundleLoadTracksViewModel(
            bundleId,
            get(),
            get(),
            get()
        )
    }
    // The caller must pass the BundlePlaylist object itself, not its id.
    viewModel { (playlist: BundlePlaylist) ->
        BundlePlaylistViewModel(
            playlist,
            get(),
            get(),
            androidContext()
        )
    }
    viewModel {
        RecentViewModel(get())
    }
}
