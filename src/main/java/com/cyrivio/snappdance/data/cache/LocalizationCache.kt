/*
 * Keeps localization entries in memory, with later batches replacing entries that share a key.
 */
package com.cyrivio.snappdance.data.cache

import com.cyrivio.snappdance.data.model.response.SDLocalization

object LocalizationCache {

    private var cachedLocalizations: MutableList<SDLocalization> = mutableListOf()

    /**
     * Non-SDLocalization items are dropped. Duplicate keys within one batch are all kept, and
     * lookups return the first.
     */
    fun cache(rawLocalizations: List<*>) {
        val localizations = rawLocalizations.filterIsInstance<SDLocalization>()
        val localizationKeys = localizations.map { it.key }
        cachedLocalizations =
            cachedLocalizations.filterNot { localizationKeys.contains(it.key) }.toMutableList()
        cachedLocalizations = (cachedLocalizations + localizations).toMutableList()
    }

    fun localization(key: String?): String? {
        // Returns the key itself when nothing matches. Null comes back only for a null key with no
        // match.
        return cachedLocalizations.firstOrNull { it.key == key }?.let { it.value } ?: key
    }

    fun localizationCode(key: String): String? {
        return cachedLocalizations.firstOrNull { it.key == key }?.let { it.language }
    }
}
