/*
 * Wraps a Parse UserBundle record that links one user to one bundle through two pointer fields,
 * both read with plain casts.
 */
package com.cyrivio.snappdance.data.model.response

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("UserBundle")
class SDUserBundle : ParseObject() {
    var user: SDUser
        get() = this["user"] as SDUser
        set(value) {
            put("user", value)
        }

    var bundle: SDBundle
        get() = this["bundle"] as SDBundle
        set(value) {
            put("bundle", value)
        }
}
