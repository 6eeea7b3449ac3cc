/*
 * Tags a code check as account verification (1) or forgotten password (2).
 */
package com.cyrivio.snappdance.data.model.enums

enum class CodeValidationType(val raw: Int) {
    ACCOUNT_VERIFICATION(1), FORGOT_PASSWORD(2)
}
