/*
 * Maps integer codes to account list row kinds, treating any unknown code as a header.
 */
package com.cyrivio.snappdance.data.model.enums

enum class AccountItemType(val raw: Int) {
    HEADER(0),
    OPTION(1);

    companion object {

        fun getByValue(value: Int): AccountItemType {
            for (accountItemType in AccountItemType.values()) {
                if (accountItemType.raw == value) {
                    return accountItemType
                }
            }
            // Unmatched codes, such as 7, fall back to HEADER, so this never returns null.
            return HEADER
        }

    }

}
