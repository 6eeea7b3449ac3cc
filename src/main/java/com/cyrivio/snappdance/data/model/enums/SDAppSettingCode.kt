/*
 * Maps app setting key strings to known setting codes; only the yearly 30 percent off badge key is
 * defined.
 */
package com.cyrivio.snappdance.data.model.enums

enum class SDAppSettingCode(val raw: String) {
    PLAYER_YEAR_30_OFF("playerYear30DiscountBadge");

    companion object {
        fun getByValue(value: String): SDAppSettingCode? {
            for (code in SDAppSettingCode.values()) {
                if (code.raw == value) {
                    return code
                }
            }
            // Any key other than "playerYear30DiscountBadge", including one that differs only in
            // case, returns null.
            return null
        }
    }
}
