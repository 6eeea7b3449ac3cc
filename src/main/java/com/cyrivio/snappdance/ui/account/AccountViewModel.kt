/*
 * Backs the account screen: it holds the fixed option list and exposes three Unit LiveData events
 * the fragment observes. Changing the image saves the Uri through FileCache, uploads the result
 * via UserRepository, refetches the current Parse user and then signals an account update.
 * Restoring purchases sends them to InAppPurchaseService, then reloads the user's purchased
 * bundles and offers, caches them and signals success, or signals an error if loading fails.
 */
package com.cyrivio.snappdance.ui.account

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.cache.FileCache
import com.cyrivio.snappdance.data.model.enums.AccountOption
import com.cyrivio.snappdance.data.model.response.SDBundlesOffer
import com.cyrivio.snappdance.data.model.response.SDUserBundle
import com.cyrivio.snappdance.repository.BundleRepository
import com.cyrivio.snappdance.repository.InAppPurchaseService
import com.cyrivio.snappdance.repository.UserRepository
import com.parse.GetCallback
import com.parse.ParseUser

class AccountViewModel(private val userRepository: UserRepository,
                       private val fileCache: FileCache,
                       private val inAppPurchaseService: InAppPurchaseService,
                       private val bundleRepository: BundleRepository) : ViewModel()
{
    /**
     * Array order is the row order on screen.
     */
    val accountOptions: Array<AccountOption> = arrayOf(
        AccountOption.HEADER,
        AccountOption.INVITE_FRIEND,
        AccountOption.APP_SETTINGS,
        AccountOption.RESTORE_PURCHASES,
        AccountOption.TERMS,
        AccountOption.FEEDBACK,
        AccountOption.LOG_OUT
    )

    /**
     * Events carry Unit because observers only need to know something changed and re-read state
     * themselves.
     */
    private val _accountLiveData: MutableLiveData<Unit> = MutableLiveData()
    val accountLiveData: LiveData<Unit> = _accountLiveData

    private val _restoreSuccessLiveData: MutableLiveData<Unit> = MutableLiveData()
    val restoreSuccessLiveData: LiveData<Unit> = _restoreSuccessLiveData

    private val _restoreErrorLiveData: MutableLiveData<Unit> = MutableLiveData()
    val restoreErrorLiveData: LiveData<Unit> = _restoreErrorLiveData

    private fun postAccountUpdated()
    {
        // postValue lets this run from background callbacks; several posts before the main thread
        // runs are delivered as one.
        _accountLiveData.postValue(Unit)
    }

    fun changeAccountImage(uri: Uri){
        // If saving the image yields null, nothing is uploaded and no event is posted.
        fileCache.saveUserImage(uri)?.let {

            userRepository.updateProfileImage(it){ success, error ->
                if (success)
                {
                    // The user is refetched so the cached ParseUser holds the new image; the
                    // update event is posted even if the fetch fails.
                    ParseUser.getCurrentUser().fetchInBackground(GetCallback<ParseUser> { parseUser, parseException ->
                        postAccountUpdated()
                    })
                }
            }
        }
    }

    fun validatePurchases(purchases: List<Purchase>) {
        // The validation response and error are not examined; bundles are reloaded in every case.
        inAppPurchaseService.validateRestoreReceipt(purchases, {response, error ->


                bundleRepository.loadUserPurchasedBundles { purchasedBundles: List<SDUserBundle>, bundlesOffers: List<SDBundlesOffer>, error ->
                if (error != null)
                {
                    _restoreErrorLiveData.postValue(Unit)
                    // Leaves only this callback, skipping the caching and the success event.
                    return@loadUserPurchasedBundles
                }
                // Both caches are written before success is posted, so observers reacting to the
                // event read fresh data.
                Cache.cacheUserPurchasedBundles(purchasedBundles)
                Cache.cacheUserPurchasedBundleOffers(bundlesOffers)
                _restoreSuccessLiveData.postValue(Unit)
            }
        })
    }
}
