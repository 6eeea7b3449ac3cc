package com.cyrivio.snappdance.repository

/**
 * row holds the numeric code each case stands for.
 */
enum class ForgotPasswordErrorCode(val row: Int) {
    UserNotFound(1);
}
