/*
 * Holds the entered username and password, validates them and runs the Parse login. It reports
 * results through LiveData fields that the login screen observes. A username that is not an email
 * address is looked up as a phone number through UserRepository. Only a successful lookup sets
 * editingPhoneNumber, which is what lets a non-email username pass, so that lookup has to finish
 * before login() will accept it.
 */
package com.cyrivio.snappdance.ui.login.login

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyrivio.snappdance.repository.UserRepository
import com.cyrivio.snappdance.utils.SingleLiveEvent
import com.parse.ParseException
import com.parse.ParseUser

class LoginViewModel(private val userRepository: UserRepository) : ViewModel() {

    // If phone number is used as username it will be set to this value after lookup
    private var editingPhoneNumber: String? = null

    /**
     * Written from outside; emailPhone is also overwritten with the number returned by a
     * successful lookup.
     */
    var emailPhone = ""
    var password = ""

    private fun isFormValid() = isUsernameValid() && isPasswordValid()

    private fun isUsernameValid() = Patterns.EMAIL_ADDRESS.matcher(emailPhone)
            .matches() || (editingPhoneNumber != null)

    private fun isPasswordValid() = password.isNotEmpty()

    private fun validateUsername() {
        // Cleared first so that a lookup result for earlier input cannot validate the new text.
        editingPhoneNumber = null

        val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(emailPhone).matches()
        if (!isEmailValid) {
            // A non-null result replaces the field and is pushed to emailPhoneUpdate so the screen
            // rewrites the input; null marks the username invalid.
            userRepository.lookupPhoneNumber(emailPhone.trim()) { phoneNumber ->
                if (phoneNumber != null) {
                    emailPhone = phoneNumber
                    editingPhoneNumber = phoneNumber
                    emailPhoneValid.value = true
                    emailPhoneUpdate.postValue(phoneNumber)
                } else {
                    emailPhoneValid.value = false
                }
            }
        } else
            emailPhoneValid.postValue(isEmailValid)
    }

    private fun validatePassword(): Boolean {
        val isValid = password.isNotEmpty()
        passwordValid.postValue(isValid)
        return isValid
    }

    val emailPhoneValid = MutableLiveData<Boolean>()
    val passwordValid = MutableLiveData<Boolean>()
    val emailPhoneUpdate = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val errorMessage = SingleLiveEvent<String>()
    val showMainScreen = SingleLiveEvent<Boolean>()

    /**
     * Acts only when the field loses focus.
     */
    fun emailPhoneChanged(hasFocus: Boolean) {
        if (!hasFocus)
            validateUsername()
    }

    fun passwordChanged(hasFocus: Boolean) {
        if (!hasFocus)
            validatePassword()
    }

    fun login() {
        // Returns silently; no error messages are posted from here.
        if (!isFormValid())
            return

        showProgress.postValue(true)
        // Progress is turned off before either outcome is reported.
        ParseUser.logInInBackground(emailPhone.trim(), password) { user, e ->
            showProgress.postValue(false)

            if (e != null)
                handleLoginError(e)
            else
                showMainScreen.call()
        }
    }

    private fun handleLoginError(e: ParseException) {
        errorMessage.postValue(e.message)
    }
}
