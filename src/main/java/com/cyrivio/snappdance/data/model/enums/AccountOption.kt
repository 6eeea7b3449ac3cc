/*
 * Enumerates the account menu choices; unlike its sibling enums, it carries no raw codes or lookup
 * helper.
 */
package com.cyrivio.snappdance.data.model.enums

enum class AccountOption {
    HEADER, INVITE_FRIEND, APP_SETTINGS, NOTIFICATIONS, TERMS, LOG_OUT, FEEDBACK, RESTORE_PURCHASES
}
