/*
 * Wraps a Parse Localization record: one value string stored for a key in a given language.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Localization")
class SDLocalization : ParseObject() {
    var language: String?
        get() = getString("language")
        set(value) {
            put("language", value as Any)
        }

    var key: String?
        get() = getString("key")
        set(value) {
            put("key", value as Any)
        }

    var value: String?
        get() = getString("value")
        set(value) {
            // Inside this setter, value names the incoming argument, not the property itself.
            put("value", value as Any)
        }
}
