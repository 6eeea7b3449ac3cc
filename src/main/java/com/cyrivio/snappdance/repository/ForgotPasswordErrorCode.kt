package com.cyrivio.snappdance.repository

/**
 * raw holds the numeric code each case stands for.
 */
enum class ForgotPasswordErrorCode(val raw: Int) {
    UserNotFound(1);
}
