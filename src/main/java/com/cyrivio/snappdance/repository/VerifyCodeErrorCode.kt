package com.cyrivio.snappdance.repository

/**
 * Each row must equal the errorCode the server returns.
 */
enum class VerifyCodeErrorCode(val row: Int) {
    UserNotFound(1),
    CodeIncorrect(2),
    AccountAlreadyVerified(3);

}
