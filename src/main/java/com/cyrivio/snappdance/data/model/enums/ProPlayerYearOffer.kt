/*
 * Represents yearly pro player offers, each with an integer code and a string identifier, and
 * finds an offer from either key by a linear scan.
 */
package com.cyrivio.snappdance.data.model.enums

enum class ProPlayerYearOffer(val raw: Int) {
    year30Off(1), off30FirstYear(2), off50FirstYear(3), freeOneMonth(4);

    /**
     * The when covers every constant without an else branch, so a new constant will not compile
     * until its identifier is added here.
     */
    fun identifier(): String {
        return when (this) {
            year30Off -> "year30off"
            off30FirstYear -> "year30offfirstyear"
            off50FirstYear -> "year50offFirstYear"
            freeOneMonth -> "yearFreeFirstMonth"
        }
    }

    companion object {
        fun getByValue(value: Int): ProPlayerYearOffer? {
            for (offer in ProPlayerYearOffer.values()) {
                if (offer.raw == value) {
                    return offer
                }
            }
            return null
        }

        /**
         * Compares identifiers exactly and case-sensitively, so "year50offfirstyear" matches
         * nothing while "year50offFirstYear" matches off50FirstYear; unknown strings return null.
         */
        fun getByIdentifier(identifier: String): ProPlayerYearOffer? {
            for (offer in ProPlayerYearOffer.values()) {
                if (offer.identifier() == identifier) {
                    return offer
                }
            }
            return null
        }
    }
}
