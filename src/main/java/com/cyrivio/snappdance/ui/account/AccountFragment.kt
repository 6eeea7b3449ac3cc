/*
 * Shows the account screen as a list of options supplied by AccountViewModel and turns each tap
 * into an action: picking a profile image, sharing an invite, navigating to settings, restoring
 * purchases, opening the terms page, composing feedback mail or logging out. A picked image comes
 * back through onActivityResult and goes to the view model, whose LiveData events then refresh the
 * list or show a snackbar. A BillingClient is built and connected when the view is created, and
 * restoring purchases reads that client's owned in-app purchases and hands them to the view model
 * for validation.
 */
package com.cyrivio.snappdance.ui.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePostLoginFragment
import com.cyrivio.snappdance.data.cache.Cache
import com.cyrivio.snappdance.data.model.enums.AccountOption
import com.cyrivio.snappdance.databinding.FragmentAccountBinding
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.navigateToSignIn
import com.cyrivio.snappdance.utils.extensions.setToolbar
import com.cyrivio.snappdance.utils.extensions.showToolbarBackground
import com.cyrivio.snappdance.utils.extensions.snack
import com.parse.ParseUser
import org.koin.android.ext.android.inject

class AccountFragment : BasePostLoginFragment()
{
    private val viewModel: AccountViewModel by inject()
    /**
     * Ties the picker launched in requestUpdateAccountImage to its result in onActivityResult; any
     * value works as long as both sides use this field.
     */
    private val requestCodeProfileImage = 1
    private lateinit var binding: FragmentAccountBinding
    private lateinit var adapter: AccountAdapter
    /**
     * Assigned in initBilling during onViewCreated; restorePurchases reads it, so using it before
     * the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        showToolbarBackground()
        setToolbar(binding.toolbar.navToolbar)

        binding.toolbar.toolbarTitle.setText(R.string.account)
        // The adapter must exist before the observers are attached, because onAccountLoaded calls
        // adapter.submit and LiveData may deliver a held value as soon as observe is called.
        initRecycler()
        initViewModelListeners()
        initBilling()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        // Only the profile image pick is handled here; a cancelled pick, or a result without a
        // data Uri, leaves the account unchanged.
        if (requestCode == requestCodeProfileImage && resultCode == Activity.RESULT_OK)
        {
            val imageUri = intent?.data
            if (imageUri != null)
            {
                viewModel.changeAccountImage(imageUri)
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun initBilling()
    {
        // The builder requires a purchases listener before build(); this one takes no action, so
        // the client serves only to read owned purchases in restorePurchases.
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases -> }
        billingClient =
            BillingClient.newBuilder(requireActivity()).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener
        {
            override fun onBillingSetupFinished(billingResult: BillingResult)
            {
                val responseCode = billingResult.responseCode
                when (responseCode)
                {
                    BillingClient.BillingResponseCode.OK ->
                    {
                        // The billing client is ready. You can query purchases here.
                    }
                    else ->
                    {
                    }
                }
            }

            override fun onBillingServiceDisconnected()
            {
            }
        })
    }

    private fun initRecycler()
    {
        // The adapter gets a mutable copy of the option array; later refreshes go through submit
        // in onAccountLoaded.
        adapter = AccountAdapter(
            viewModel.accountOptions.toMutableList(),
            object : AccountAdapter.ActionListener
            {
                override fun onOptionClicked(accountOption: AccountOption)
                {
                    when (accountOption)
                    {
                        // Tapping the header row starts picking a new profile image.
                        AccountOption.HEADER -> requestUpdateAccountImage()
                        AccountOption.INVITE_FRIEND ->
                        {
                            val share = Intent(Intent.ACTION_SEND)
                            share.type = "text/plain"
                            // Opens the chosen share target as its own document in recents rather
                            // than inside this task.
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                            share.putExtra(
                                Intent.EXTRA_SUBJECT,
                                getString(R.string.invite_friend_message)
                            )
                            share.putExtra(Intent.EXTRA_TEXT, "http://dance-app.example")

                            startActivity(
                                Intent.createChooser(
                                    share,
                                    getString(R.string.invite_friend_title)
                                )
                            )
                        }
                        AccountOption.APP_SETTINGS ->
                        {
                            navigateTo(R.id.action_accountFragment_to_settingsFragment)
                        }
                        AccountOption.NOTIFICATIONS ->
                        {
                            navigateTo(R.id.action_accountFragment_to_notificationSettingsFragment)
                        }
                        AccountOption.RESTORE_PURCHASES ->
                        {
                            restorePurchases()
                        }
                        AccountOption.TERMS ->
                        {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://www.dance-app.example/terms-and-conditions")
                                )
                            )
                        }
                        AccountOption.FEEDBACK ->
                        {

                            sendFeedbackEmail()
                        }
                        AccountOption.LOG_OUT ->
                        {
                            // Logout completes on a Parse background thread; the callback hops to
                            // the main looper because clearing the cache and navigating touch
                            // fragment state. The error is not inspected, so local data is cleared
                            // and sign-in shown whatever the outcome.
                            ParseUser.logOutInBackground { error ->
                                Handler(Looper.getMainLooper()).post {
                                    Cache.clearUserData()
                                    navigateToSignIn()
                                }
                            }
                        }
                        else ->
                        {
                        }
                    }
                }
            })

        binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = adapter
    }

    override fun initViewModelListeners()
    {
        // The event carries Unit, so only its arrival matters: the option list is resubmitted and
        // the rows rebind.
        viewModel.accountLiveData.observe(viewLifecycleOwner, {

            onAccountLoaded()
        })

        viewModel.restoreSuccessLiveData.observe(viewLifecycleOwner, {
            snack(R.string.restore_success)
        })

        viewModel.restoreErrorLiveData.observe(viewLifecycleOwner, {
            snack(R.string.restore_error)
        })
    }

    /**
     * Submits the same options again, so rows rebind and can show changed account data such as a
     * new profile image.
     */
    protected fun onAccountLoaded()
    {
        adapter.submit(viewModel.accountOptions.asList())
    }


    private fun restorePurchases()
    {
        // Reads the in-app (not subscription) purchases the billing client already knows about; if
        // the list is null nothing reaches the view model and neither restore snackbar appears.
        val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        purchases.purchasesList?.let{
            validatePurchases(it)
        }
    }

    private fun validatePurchases(purchases: List<Purchase>)
    {
        viewModel.validatePurchases(purchases)
    }

    private fun requestUpdateAccountImage()
    {
        val intent = Intent()
        intent.setAction(Intent.ACTION_GET_CONTENT)
        intent.setType("image/*")
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        startActivityForResult(intent, requestCodeProfileImage)


    }


    private fun sendFeedbackEmail() {
        val feedbackIntent = Intent(Intent.ACTION_SEND)
        feedbackIntent.data = Uri.parse("mailto:")
        feedbackIntent.type = "text/plain"
        feedbackIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@dance-app.example"))
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
        // Any exception from launching the chooser is swallowed, so the tap then does nothing
        // visible.
        try
        {
            startActivity(Intent.createChooser(feedbackIntent, "Choose Email Client..."))
        }
        catch (e: Exception)
        {
            // ignored
        }
    }
}
