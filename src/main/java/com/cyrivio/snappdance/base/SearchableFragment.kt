package com.cyrivio.snappdance.base

import com.cyrivio.snappdance.R

/**
 * A screen whose list can be searched from the toolbar.
 */
open class SearchableFragment : BasePostLoginFragment() {

    /**
     * Does nothing by default; subclasses filter their own list by the query.
     */
    open fun search(query: String) {}

    fun getPlaceholderText(query: String): CharSequence = getString(R.string.no_results_for, query)
}
