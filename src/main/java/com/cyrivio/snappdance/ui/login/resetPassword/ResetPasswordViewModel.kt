/*
 * Holds the reset form's username and password, which the view writes directly, and passes them to
 * UserRepository's reset only when the password is non-empty. passwordValid is posted when the
 * password field loses focus or a reset is refused, so the view can flag the field. The
 * repository's success flag and error code go unchanged to the caller's completion.
 */
package com.cyrivio.snappdance.ui.login.resetPassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyrivio.snappdance.repository.ResetPasswordErrorCode
import com.cyrivio.snappdance.repository.UserRepository

class ResetPasswordViewModel(private val userRepository: UserRepository) : ViewModel() {

    var username = ""
    var password = ""

    val passwordValid = MutableLiveData<Boolean>()

    private val showProgress = MutableLiveData<Boolean>()

    fun passwordChanged(hasFocus: Boolean) {

        if (hasFocus.not()) {
            validatePassword()
        }
    }

    /**
     * An empty password is not sent: the completion is not invoked then, and passwordValid answers
     * false instead.
     */
    fun resetPassword(completion: (success: Boolean, errorCode: ResetPasswordErrorCode?) -> Unit) {
        if (isPasswordValid()) {
            showProgress.postValue(true)

            userRepository.resetPassword(username, password) { success, errorCode ->
                completion(
                    success,
                    errorCode
                )
            }
        } else {
            validatePassword()
        }
    }

    private fun validatePassword(): Boolean = validator(password, passwordValid)
    private fun isPasswordValid(): Boolean = password.length > 0

    /**
     * apply runs on the computed Boolean, so the same value is posted and returned: an empty field
     * posts false and returns false, and "x" posts and returns true.
     */
    private fun validator(field: String, fieldValid: MutableLiveData<Boolean>): Boolean =
        (field.length > 0).apply { fieldValid.postValue(this) }
}
