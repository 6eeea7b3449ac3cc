/*
 * Wraps a Parse AppSetting record as a named key with a boolean value; an unset boolValue reads as
 * false.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("AppSetting")
class SDAppSetting : ParseObject() {
    var key: String?
        get() = getString("key")
        set(value) {
            put("key", value as Any)
        }
    val boolValue: Boolean
        get() = getBoolean("boolValue")
}
