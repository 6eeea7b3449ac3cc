/*
 * Extends the Parse user class, which is stored on the server as _User, with profile fields read
 * and written through its field map. Missing strings read as null, accountType reads as 0 and both
 * flags read as false. The setters change only local data until the user is saved.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseUser

@ParseClassName("_User")
class SDUser : ParseUser() {
    var firstName: String?
        get() = getString("firstName")
        set(value) {
            put("firstName", value as Any)
        }

    var lastName: String?
        get() = getString("lastName")
        set(value) {
            put("lastName", value as Any)
        }

    var accountType: Int
        get() = getInt("accountType")
        set(value) {
            put("accountType", value)
        }

    var accountVerified: Boolean
        get() = getBoolean("accountVerified")
        set(value) {
            put("accountVerified", value)
        }

    var phoneNumber: String?
        get() = getString("phoneNumber")
        set(value) {
            put("phoneNumber", value as Any)
        }

    var profileImageKey: String?
        get() = getString("profileImageKey")
        set(value) {
            put("profileImageKey", value as Any)
        }

    var masterUser: Boolean
        get() = getBoolean("masterUser")
        set(value) {
            put("masterUser", value)
        }
}
