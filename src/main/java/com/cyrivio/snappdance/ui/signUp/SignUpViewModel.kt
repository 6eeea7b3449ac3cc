/*
 * Backs the sign-up form. The layout writes the four text fields, and focus-loss callbacks publish
 * each field's validity. signUp builds the user and registers it in the background. The
 * email-or-phone field is valid either as an email address or once a phone lookup has returned a
 * number. That number is kept in editingPhoneNumber and read by signUp, so the lookup must finish
 * before signing up with a phone number. Progress, errors and the request for the code validation
 * screen reach the view through LiveData.
 */
package com.cyrivio.snappdance.ui.signUp

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.enums.AccountType
import com.cyrivio.snappdance.data.model.enums.AdjustEventToken
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.repository.UserRepository
import com.cyrivio.snappdance.utils.SingleLiveEvent
import com.mixpanel.android.mpmetrics.MixpanelAPI

class SignUpViewModel(private val userRepository: UserRepository, private val context: Context) : ViewModel() {

    // If phone number is used as username it will be set to this value after lookup
    private var editingPhoneNumber: String? = null

    /**
     * Two-way bound from the layout; the focus callbacks below validate them when a field loses
     * focus.
     */
    var firstName = ""
    var lastName = ""
    var emailPhone = ""
    var password = ""

    val firstNameValid = MutableLiveData<Boolean>()
    val lastNameValid = MutableLiveData<Boolean>()
    val emailPhoneValid = MutableLiveData<Boolean>()
    val passwordValid = MutableLiveData<Boolean>()
    val emailPhoneUpdate = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val showCodeValidationScreen = SingleLiveEvent<Boolean>()
    val errorMessage = SingleLiveEvent<String>()
    val errorMessageRes = SingleLiveEvent<Int>()

    private fun isEmail() = Patterns.EMAIL_ADDRESS.matcher(emailPhone.trim()).matches()

    /**
     * Names must contain a non-space character, but the password only needs to be non-empty.
     */
    private fun isFormValid() = firstName.isNotBlank() && lastName.isNotBlank() &&
            (isEmail() || editingPhoneNumber != null) && password.isNotEmpty()

    fun firstNameChanged(hasFocus: Boolean) {
        if (!hasFocus) firstNameValid.postValue(firstName.isNotBlank())
    }

    fun lastNameChanged(hasFocus: Boolean) {
        if (!hasFocus) lastNameValid.postValue(lastName.isNotBlank())
    }

    fun passwordChanged(hasFocus: Boolean) {
        if (!hasFocus) passwordValid.postValue(password.isNotEmpty())
    }

    fun emailPhoneChanged(hasFocus: Boolean) {
        if (hasFocus) return
        // Cleared first so a number found for earlier text can't validate new text. Only a
        // successful lookup sets it again.
        editingPhoneNumber = null
        if (isEmail()) {
            emailPhoneValid.postValue(true)
            return
        }
        // The text is not an email, so the trimmed text is looked up as a phone number. On
        // success, the field is replaced with the returned number.
        userRepository.lookupPhoneNumber(emailPhone.trim()) { phoneNumber ->
            if (phoneNumber != null) {
                emailPhone = phoneNumber
                editingPhoneNumber = phoneNumber
                emailPhoneUpdate.postValue(phoneNumber)
            }
            emailPhoneValid.postValue(phoneNumber != null)
        }
    }

    fun signUp() {
        // On an invalid form, every field's validity is set at once with setValue, so this must
        // run on the main thread.
        if (!isFormValid()) {
            firstNameValid.value = firstName.isNotBlank()
            lastNameValid.value = lastName.isNotBlank()
            emailPhoneValid.value = isEmail() || editingPhoneNumber != null
            passwordValid.value = password.isNotEmpty()
            return
        }

        val user = SDUser().apply {
            username = emailPhone.trim()
            setPassword(password)
            // Email accounts send the trimmed text as the email. Otherwise the number from the
            // lookup is sent.
            if (isEmail()) {
                email = emailPhone.trim()
                accountType = AccountType.EMAIL.raw
            } else {
                phoneNumber = editingPhoneNumber
                accountType = AccountType.PHONE.raw
            }
            firstName = this@SignUpViewModel.firstName.trim()
            lastName = this@SignUpViewModel.lastName.trim()
            accountVerified = false
        }

        showProgress.postValue(true)
        user.signUpInBackground { e ->
            showProgress.postValue(false)
            // A server error with a message shows that message; otherwise the generic string
            // resource is shown.
            if (e != null) {
                if (e.message.isNullOrEmpty()) errorMessageRes.postValue(R.string.server_request_error)
                else errorMessage.postValue(e.message)
                return@signUpInBackground
            }
            // Analytics events are sent only after a successful sign-up, before the code
            // validation screen is requested.
            MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN")?.track("Sign up")
            Adjust.trackEvent(AdjustEvent(AdjustEventToken.SIGN_UP.raw))
            showCodeValidationScreen.postValue(true)
        }
    }
}
