/*
 * Gives each account kind a fixed integer code, 1 through 5, with no reverse lookup from code to
 * constant.
 */
package com.cyrivio.snappdance.data.model.enums

enum class AccountType(val raw: Int) {
    /**
     * Email
     */
    EMAIL(1),

    /**
     * Phone
     */
    PHONE(2),

    /**
     * WeChat
     */
    WECHAT(3),

    /**
     * Facebook
     */
    FACEBOOK(4),

    /**
     * Apple
     */
    APPLE(5)
}
