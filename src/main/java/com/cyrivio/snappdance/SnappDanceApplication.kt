/*
 * Starts each service the app needs, once, when the process starts: local storage and the preview
 * player, then the Parse client with its model subclasses, Facebook login through Parse,
 * RevenueCat purchases, the Koin graph, Adjust attribution and Airship push. The order matters:
 * the Parse subclasses are registered before Parse.initialize, and Parse is running before the
 * current Parse user is read to name the RevenueCat customer. Adjust hears each activity's resume
 * and pause through a lifecycle callback registered here, and the Koin context started here is
 * stopped in onTerminate.
 */
package com.cyrivio.snappdance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.cyrivio.snappdance.data.cache.SharedPrefsStore
import com.cyrivio.snappdance.data.model.response.SDAppSetting
import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDBundleAsset
import com.cyrivio.snappdance.data.model.response.SDBundleCategory
import com.cyrivio.snappdance.data.model.response.SDBundlePlaylist
import com.cyrivio.snappdance.data.model.response.SDBundleSubcategory
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDFeaturedBundle
import com.cyrivio.snappdance.data.model.response.SDLocalization
import com.cyrivio.snappdance.data.model.response.SDPackage
import com.cyrivio.snappdance.data.model.response.SDSubscriptionOffer
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.cyrivio.snappdance.di.appModule
import com.cyrivio.snappdance.di.repositoryModule
import com.cyrivio.snappdance.di.viewModelModule
import com.cyrivio.snappdance.utils.TrackPreviewPlayer
import com.parse.Parse
import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.facebook.ParseFacebookUtils
import com.revenuecat.purchases.Purchases
import com.urbanairship.UAirship
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

open class SnappDanceApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Both get the Application, whose context lives as long as the process, so holding on to
        // it cannot keep a finished activity alive.
        SharedPrefsStore.init(this)
        TrackPreviewPlayer.init(this)

        // Subclasses are registered before initialize, so queries and the current user come back
        // as the SD* types.
        ParseObject.registerSubclass(SDAppSetting::class.java)
        ParseObject.registerSubclass(SDBundle::class.java)
        ParseObject.registerSubclass(SDBundleAsset::class.java)
        ParseObject.registerSubclass(SDBundleCategory::class.java)
        ParseObject.registerSubclass(SDBundlePlaylist::class.java)
        ParseObject.registerSubclass(SDBundleSubcategory::class.java)
        ParseObject.registerSubclass(SDBundlesOffer::class.java)
        ParseObject.registerSubclass(SDFeaturedBundle::class.java)
        ParseObject.registerSubclass(SDLocalization::class.java)
        ParseObject.registerSubclass(SDPackage::class.java)
        ParseObject.registerSubclass(SDSubscriptionOffer::class.java)
        ParseObject.registerSubclass(SDUser::class.java)
        ParseObject.registerSubclass(SDUserBundle::class.java)
        // The application id, client key and server address come from string resources. Parse is
        // set up here once per process, before any query and before the current-user lookup
        // further down.
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build()
        )
        // This needs the Parse client that was set up just above, so it must come after
        // Parse.initialize.
        ParseFacebookUtils.initialize(this)

        // The RevenueCat user is the Parse user, so a subscription belongs to one account.
        Purchases.configure(this, getString(R.string.revenuecat_api_key), ParseUser.getCurrentUser()?.objectId)

        // Koin can be started only once per process. The Application is given as its Android
        // context, and the three modules listed are loaded together into one graph.
        startKoin {
            androidContext(this@SnappDanceApplication)
            modules(appModule, repositoryModule, viewModelModule)
        }

        // Adjust is configured with this Application and an app token from string resources. Its
        // session tracking then depends on the resume and pause calls made by the callbacks
        // registered on the next line.
        Adjust.onCreate(AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX))
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        // No options object is passed, so Airship finds its configuration by its own default
        // lookup. It is the last service started.
        UAirship.takeOff(this)
    }

    /**
     * Stops the global Koin context started in onCreate, so a later startKoin in the same process
     * would not fail as already started.
     */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other five callbacks do nothing. Because
     * it is registered from Application.onCreate, it sees every activity the app opens.
     */
    private class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) = Adjust.onResume()
        override fun onActivityPaused(activity: Activity) = Adjust.onPause()
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
