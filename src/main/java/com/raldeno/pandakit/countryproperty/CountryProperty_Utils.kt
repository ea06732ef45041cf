/*
 * Extension helpers that read country-level attributes from a CountryProperty, with the attribute
 * keys kept in one object.
 */
package com.raldeno.pandakit.countryproperty

import com.raldeno.appservice.jurisdiction.CountryProperty

@Suppress("MemberVisibilityCanBePrivate")
object CountryPropertyAttribute {
    const val PRODUCT_LABELS_BLOCK_LIST = "ProductLabelsBlockList"
    const val VTO_LABEL_ID = "VTOLabelId"
}

/**
 * Splits on commas, trims, and keeps only entries that parse as Int; " 3, x,3,07" gives
 * {"3","07"}, and a missing or empty attribute gives an empty set.
 */
fun CountryProperty.getProductLabelBlockSet(): Set<String> {
    return findAttribute(
        CountryPropertyAttribute.PRODUCT_LABELS_BLOCK_LIST,
        CountryProperty.Attribute.Type.COUNTRY
    )?.value
        ?.split(",")
        ?.map { it.trim() }
        ?.filter { it.toIntOrNull() != null }
        ?.toSet()
        ?: setOf()
}

/**
 * Returns the raw value without parsing, or null when the attribute is absent.
 */
fun CountryProperty.getVTOLabelId(): String? {
    return findAttribute(
        CountryPropertyAttribute.VTO_LABEL_ID,
        CountryProperty.Attribute.Type.COUNTRY
    )?.value
}
