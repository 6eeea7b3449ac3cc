/*
 * Home filter choices, where MUSIC_VIDEO and VIDEO share raw value 1.
 */
package com.cyrivio.snappdance.data.model.enums

enum class HomeFilter(val raw: Int) {
    MUSIC_VIDEO(1), VIDEO(1), MUSIC(2)
}
