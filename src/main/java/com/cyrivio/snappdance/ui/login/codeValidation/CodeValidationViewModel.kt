/*
 * Holds the username, entered code and validation type for the code screen and sends them to the
 * user repository as either an account check or a reset-password check.
 */
package com.cyrivio.snappdance.ui.login.codeValidation

import androidx.lifecycle.ViewModel
import com.cyrivio.snappdance.data.model.enums.CodeValidationType
import com.cyrivio.snappdance.repository.UserRepository
import com.cyrivio.snappdance.repository.VerifyCodeErrorCode

class CodeValidationViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val validationTypeAccount = CodeValidationType.ACCOUNT_VERIFICATION.raw
    val validationTypeForgotPassword = CodeValidationType.FORGOT_PASSWORD.raw

    var username = ""
    var code = ""
    /**
     * Defaults to account verification, and the fragment overwrites it in onCreate.
     */
    var validationType = CodeValidationType.ACCOUNT_VERIFICATION.raw

    fun validateAccount(completion: (Boolean, VerifyCodeErrorCode?) -> Unit) {
        // Every value other than the account type goes to the reset-password check.
        if (validationType == validationTypeAccount) {
            userRepository.verifyAccount(username, code) { success, errorCode ->
                completion(success, errorCode)
            }
        } else {
            userRepository.verifyResetPassword(username, code) { success, errorCode ->
                completion(success, errorCode)
            }
        }
    }
}
