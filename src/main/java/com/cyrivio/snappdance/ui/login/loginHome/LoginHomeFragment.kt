/*
 * Decides where a user goes from the pre-login home screen, and runs Facebook sign-in. When the
 * view is created, the cached Parse user is checked. A verified user goes straight home. An
 * unverified user is refreshed from the server, then sent home or to code validation. Only when
 * there is no user are the buttons wired. Facebook sign-in runs the login, then a Graph request
 * for profile fields, then saves those fields onto the user and navigates home.
 */
package com.cyrivio.snappdance.ui.login.loginHome

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.base.BasePreLoginFragment
import com.cyrivio.snappdance.data.model.enums.AccountType
import com.cyrivio.snappdance.data.model.enums.CodeValidationType
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.databinding.FragmentLoginHomeBinding
import com.cyrivio.snappdance.utils.extensions.navigateTo
import com.cyrivio.snappdance.utils.extensions.setBackgroundResource
import com.cyrivio.snappdance.utils.extensions.setToolbarAsBackground
import com.parse.GetCallback
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser
import com.parse.facebook.ParseFacebookUtils
import org.json.JSONObject

class LoginHomeFragment : BasePreLoginFragment() {
    lateinit var binding: FragmentLoginHomeBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the Facebook login started in loginWithFacebook never reports back
        // and its callback never runs.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_home, container, false )
        this.binding.lifecycleOwner = this
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarAsBackground()
        setBackgroundResource(R.drawable.root_background)
        // The as? cast gives null both when nobody is signed in and when the cached user is not an
        // SDUser, and either case falls through to the sign-in buttons.
        val user = ParseUser.getCurrentUser() as? SDUser

        when {
            user != null -> {
                if (user.accountVerified) {
                    navigateTo(R.id.loginHomeFragment, true, R.id.action_loginHomeFragment_to_homeFragment)
                } else {
                    // The cached verified flag can lag behind the server, so the user is fetched
                    // again in the background before a destination is chosen.
                    ParseUser.getCurrentUser().fetchInBackground (
                        GetCallback<ParseUser> { requestUser, e ->
                            (requestUser as? SDUser)?.let { requestUser ->
                                if (requestUser.accountVerified) {
                                    navigateTo(R.id.loginHomeFragment, true, R.id.action_loginHomeFragment_to_homeFragment)
                                } else {
                                    // The username and the raw ACCOUNT_VERIFICATION value tell the
                                    // code validation screen which account to check and which kind
                                    // of check to run.
                                    navigateTo(R.id.loginHomeFragment,
                                        true,
                                        R.id.action_loginHomeFragment_to_codeValidationFragment,
                                        bundleOf("username" to requestUser.username, "validationType" to CodeValidationType.ACCOUNT_VERIFICATION.raw)
                                    )
                                }
                            // If the refresh fails or returns no SDUser, the user stays here and
                            // signs in again.
                            } ?: setupClickEvents()
                        }
                    )
                }
            }
            else -> setupClickEvents()
        }
    }
    /**
     * This runs only when no automatic redirect happens, so while a redirect or refresh is pending
     * the buttons have no listeners.
     */
    private fun setupClickEvents() {
        binding.signUpEmailButton.setOnClickListener {
            navigateTo(R.id.action_loginHomeFragment_to_signUpFragment)
        }
        binding.signUpFacebook.setOnClickListener {
            loginWithFacebook()
        }
        binding.loginButton.setOnClickListener {
            navigateTo(R.id.action_loginHomeFragment_to_loginFragment)
        }
    }
    private fun loginWithFacebook() {
        val permissions = mutableListOf<String>("public_profile", "email")
        // The result reaches this callback through the onActivityResult forward above.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(this, permissions, object : LogInCallback {
            override fun done(user: ParseUser?, err: ParseException?) {
                when {
                    user == null -> Log.d("MyApp", "Uh oh. The user cancelled the Facebook login.")
                    user.isNew -> Log.d("MyApp", "User signed up and logged in through Facebook!")
                    else -> Log.d("MyApp", "User logged in through Facebook!")
                }
                // A null user, whether from cancelling or from a failure, ends the flow on this
                // screen.
                if (user != null) fetchFacebookUserData(user)
            }
        })
    }
    private fun fetchFacebookUserData(user: ParseUser) {
        // If the response carries no JSON object, updateFacebookUser is skipped and the user is
        // left as it was.
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { `object`, _ -> `object`?.let { updateFacebookUser(user, it) } }
        val parameters = Bundle()
        parameters.putString("fields", "id, email, first_name, last_name")
        request.parameters = parameters
        request.executeAsync()
    }
    private fun updateFacebookUser(user: ParseUser, data: JSONObject) {
        (user as? SDUser)?.let {user ->
            user.firstName = data.get("first_name") as? String ?: ""
            // A name value that is not a string, such as JSON null, is stored as an empty string.
            user.lastName = data.get("last_name") as? String ?: ""
            user.accountType = AccountType.FACEBOOK.raw
            // Marking the account verified lets the next visit to this screen take the direct
            // route home in onViewCreated.
            user.accountVerified = true
            // Navigation home happens in this save's callback whether or not the save succeeded.
            user.saveInBackground {
                handleFacebookLoginSuccess(user)
            }
            // The email is assigned after the first save has started, and it is sent in a second,
            // separate save with no callback.
            user.email = data.get("email") as? String
            user.saveInBackground()
        }
    }
    private fun handleFacebookLoginSuccess(user: ParseUser) {
        navigateTo(R.id.action_loginHomeFragment_to_homeFragment)
    }
}
