package com.cyrivio.snappdance.repository

/**
 * row is a numeric code carried with each case.
 */
enum class ResetPasswordErrorCode(val row: Int) {
    UserNotFound(1)
}
