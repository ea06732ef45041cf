/*
 * Maps price tag strings to a single tax category.
 */
package com.raldeno.pandakit.utils

enum class TaxType {
    DAP,
    DDP,
    VAT,
    DDP_AND_VAT;

    companion object {
        // Picks the most inclusive tax type found among the price tags.
        fun fromTags(tags: List<String>): TaxType? {
            val types = tags.map { PriceTagType.fromRawValue(it) }
            // For example, tags mapping to DAP and VAT give VAT. An empty list gives null.
            return when {
                types.contains(PriceTagType.DDP) && types.contains(PriceTagType.VAT) -> DDP_AND_VAT
                types.contains(PriceTagType.VAT) -> VAT
                types.contains(PriceTagType.DDP) -> DDP
                types.contains(PriceTagType.DAP) -> DAP
                else -> null
            }
        }
    }
}
