/*
 * Maps each pro player subscription period to the store product identifiers that belong to it.
 */
package com.cyrivio.snappdance.data.model.enums

enum class ProPlayerSubscription(val raw: Int) {
    month(1), year(2);

    fun productIDs(): List<String> {
        return when (this) {
            // The monthly period has a single product identifier.
            month -> listOf("com.snappdance.proplayer.monthly")

            // The yearly period groups the base yearly product with four variants, so the list
            // holds five identifiers in all.
            year -> {
                listOf(
                    "com.snappdance.proplayer.yearly",
                    "com.snappdance.proplayer.yearly1monthfree",
                    "com.snappdance.proplayer.yearly30offfirstyear",
                    "com.snappdance.proplayer.yearly50offfirstyear",
                    "com.snappdance.proplayer.yearly30off"
                )
            }
        }
    }

}
