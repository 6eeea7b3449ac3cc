package com.cyrivio.snappdance.repository

/**
 * raw is a numeric code carried with each case.
 */
enum class ResetPasswordErrorCode(val raw: Int) {
    UserNotFound(1)
}
