package com.cyrivio.snappdance.repository

/**
 * Each raw must equal the errorCode the server returns.
 */
enum class VerifyCodeErrorCode(val raw: Int) {
    UserNotFound(1),
    CodeIncorrect(2),
    AccountAlreadyVerified(3);

}
