/*
 * Holds a product size as size and scale ids plus descriptions, and can be built from a variant's
 * attribute list. The id pair "17" and "14" marks a one-size item, which makes description prefer
 * the scale text.
 */
package com.raldeno.appservice.models

import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeVariant(
    val size: String,
    val scale: String,
    val sizeDescription: String,
    val scaleDescription: String? = null,
    val scaleAbbreviation: String? = null
) {
    /**
     * For example, size "17", scale "14" and scaleDescription "A" give "A"; the same ids with no
     * scaleDescription fall back to sizeDescription.
     */
    val description: String
        get() = if (isOneSize)
            scaleDescription ?: sizeDescription
        else
            sizeDescription

    /**
     * Both ids must match; size "17" with any other scale is not one size.
     */
    val isOneSize: Boolean
        get() = size == ONE_SIZE_SIZE_ID && scale == ONE_SIZE_SCALE_ID

    companion object Factory {
        const val ONE_SIZE_SIZE_ID = "17"
        const val ONE_SIZE_SCALE_ID = "14"

        /**
         * Returns null when attributes is null or lacks size, scale or sizeDescription; the two
         * scale texts stay optional.
         */
        fun fromAttributes(attributes: List<Product.Variant.Attribute>?): SizeVariant? {
            var size: String? = null
            var scale: String? = null
            var sizeDescription: String? = null
            var scaleDescription: String? = null
            var scaleAbbreviation: String? = null

            // Unlisted attribute types are ignored, and if a type repeats, the last value wins.
            attributes?.forEach {
                when (it.type) {
                    Product.Variant.Attribute.Type.SIZE -> size = it.value
                    Product.Variant.Attribute.Type.SCALE -> scale = it.value
                    Product.Variant.Attribute.Type.SIZE_DESCRIPTION -> sizeDescription = it.value
                    Product.Variant.Attribute.Type.SCALE_DESCRIPTION -> scaleDescription = it.value
                    Product.Variant.Attribute.Type.SCALE_ABBREVIATION -> scaleAbbreviation = it.value
                    else -> Unit
                }
            }

            return if (size != null && scale != null && sizeDescription != null) {
                SizeVariant(
                    size = size!!,
                    scale = scale!!,
                    sizeDescription = sizeDescription!!,
                    scaleDescription = scaleDescription,
                    scaleAbbreviation = scaleAbbreviation
                )
            } else {
                null
            }
        }
    }
}
