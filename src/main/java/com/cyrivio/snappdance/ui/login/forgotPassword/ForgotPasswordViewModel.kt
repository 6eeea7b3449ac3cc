/*
 * Validates the username typed on the forgot-password screen and forwards recovery requests to
 * UserRepository. A value counts as valid when it matches the email pattern or when a repository
 * phone lookup has resolved it, which also replaces emailPhone with the returned number.
 * Validation runs on focus loss and again when recovery is attempted with a value not yet
 * validated.
 */
package com.cyrivio.snappdance.ui.login.forgotPassword

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyrivio.snappdance.repository.ForgotPasswordErrorCode
import com.cyrivio.snappdance.repository.UserRepository

class ForgotPasswordViewModel constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    var emailPhone = ""
    val emailPhoneValid = MutableLiveData<Boolean>()
    val emailPhoneUpdate = MutableLiveData<String>()
    private val showProgress = MutableLiveData<Boolean>()

    /**
     * editingPhoneNumber is non-null only after a successful lookup, since each validation resets
     * it first.
     */
    private fun isUsernameValid() = Patterns.EMAIL_ADDRESS.matcher(emailPhone).matches()
            || (editingPhoneNumber != null)

    //Accepts an email address directly; otherwise asks the repository to resolve the input as a phone number
    private fun validateUsername() {
        editingPhoneNumber = null
        val isEmail = Patterns.EMAIL_ADDRESS.matcher(emailPhone).matches()
        if (isEmail) {
            emailPhoneValid.postValue(true)
        } else {
            userRepository.lookupPhoneNumber(emailPhone) { phoneNumber ->
                if (phoneNumber != null) {
                    editingPhoneNumber = phoneNumber
                    emailPhone = phoneNumber
                    emailPhoneValid.value = true
                    emailPhoneUpdate.postValue( phoneNumber)
                } else {
                    emailPhoneValid.value = false
                }
            }
        }
    }

    private var editingPhoneNumber: String? = null

    fun emailPhoneChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            validateUsername()
        }
    }

    /**
     * Only the valid path reaches the completion; otherwise the outcome arrives through
     * emailPhoneValid.
     */
    fun recoverPassword(completion: (Boolean, ForgotPasswordErrorCode?) -> Unit) {
        if (isUsernameValid()) {
            showProgress.postValue(true)
            // The stored value is trimmed only here, for the request.
            userRepository.forgotPassword(emailPhone.trim()) { success, err ->
                completion(success, err)
            }
        } else {
            validateUsername()
        }
    }
}
