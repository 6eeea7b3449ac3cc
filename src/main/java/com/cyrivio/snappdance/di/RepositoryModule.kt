
/*
 * Registers the app's repositories, services, file cache, data mapper and WorkManager with Koin as
 * singletons, each built on first request and then shared. The Context, TelephonyManager and Api
 * they take through get() must be resolvable from the same Koin graph, or that first request
 * fails.
 */
package com.cyrivio.snappdance.di

import android.content.Context
import android.telephony.TelephonyManager
import androidx.work.WorkManager
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.repository.AppSettingRepository
import com.cyrivio.snappdance.repository.Api
import com.cyrivio.snappdance.repository.BundlePlaylistService
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.BundlesOfferRepository
import com.cyrivio.snappdance.repository.DataMapper
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.repository.PackageRepository
import com.cyrivio.snappdance.repository.SubscriptionOfferRepository
import com.cyrivio.snappdance.repository.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val repositoryModule: Module = module {
    single { UserRepository(get<Context>()) }
    single { BundleRepository(get<TelephonyManager>()) }
    single { BundlesOfferRepository() }
    single { PackageRepository(get<TelephonyManager>()) }
    single { BundlePlaylistService() }
    // FileCache is the only definition here that needs Api, so Api must be defined in another
    // loaded module.
    single { FileCache(get<Context>(), get<Api>()) }
    single { DataMapper() }
    single { InAppPurchaseService() }
    single { AppSettingRepository() }
    single { SubscriptionOfferRepository(get<TelephonyManager>()) }
    // androidContext() reads the Context given to Koin at start-up, and getInstance returns
    // WorkManager's own process-wide instance.
    single { WorkManager.getInstance(androidContext()) }
}
