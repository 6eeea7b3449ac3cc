/*
 * Pairs an item type with an account option; both must be set before being read.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.model.enums.AccountItemType
import com.cyrivio.snappdance.data.model.enums.AccountOption

class AccountItem {
    lateinit var itemType: AccountItemType
    lateinit var accountOption: AccountOption
}
