/*
 * Holds the display state of an offer that groups several bundles under one package. The fields
 * are set after the no-argument constructor, and the copy constructor duplicates them field by
 * field.
 */
package com.cyrivio.snappdance.data.model

import com.cyrivio.snappdance.data.model.response.SDBundle
import com.cyrivio.snappdance.data.model.response.SDPackage
import java.io.File

open class BundlesOfferUiModel() {

    lateinit var id: String
    var sdPackage: SDPackage? = null
    var bundles: List<SDBundle>? = null

    lateinit var thumbnailImage: String
    lateinit var packageName: String

    lateinit var coverImage: String
    lateinit var name: String
    lateinit var description: String

    lateinit var androidProductID: String

    var order: Int = 0
    var isNew: Boolean = false

    var isBundlePurchased = true

    var thumbnailImageFile: File? = null
    var coverImageFile: File? = null

    /**
     * sdPackage, bundles and the File fields are shared with the source, not cloned. Every
     * lateinit field of the source must be set before copying.
     */
    constructor(otherBundle: BundlesOfferUiModel) : this() {
        id = otherBundle.id
        sdPackage = otherBundle.sdPackage
        bundles = otherBundle.bundles

        thumbnailImage = otherBundle.thumbnailImage
        packageName = otherBundle.packageName

        coverImage = otherBundle.coverImage
        name = otherBundle.name
        description = otherBundle.description

        androidProductID = otherBundle.androidProductID

        order = otherBundle.order
        isNew = otherBundle.isNew

        thumbnailImageFile = otherBundle.thumbnailImageFile
        coverImageFile = otherBundle.coverImageFile

        isBundlePurchased = otherBundle.isBundlePurchased
    }

    /**
     * Unlike bundle matching, this checks only name and description, ignoring case. An empty text
     * matches everything.
     */
    fun matchesFilterText(text: String) : Boolean {
        return (name.contains(text, true) || description.contains(text, true))
    }

}
