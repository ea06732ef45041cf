/*
 * Ties each filter module to the search facet types it displays and to two string resources, a
 * filter name and a button label. Both getters use exhaustive when expressions with no else
 * branch, so any new constant will not compile until it is mapped in each one.
 */
package com.raldeno.listingslice.filter.models

import androidx.annotation.StringRes
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.R

enum class FilterModule(vararg val facetTypes: Facet.Type) {
    CATEGORY(Facet.Type.CATEGORIES),
    BRAND(Facet.Type.BRANDS),
    SIZE(Facet.Type.SIZES),
    PRICE_RANGE(Facet.Type.PRICE),
    DISCOUNT(Facet.Type.DISCOUNT),
    COLOR(Facet.Type.COLORS),
    ATTRIBUTE(Facet.Type.ATTRIBUTES),
    /**
     * DELIVERY is the only module backed by two facet types, so facetTypes can hold more than one
     * entry.
     */
    DELIVERY(Facet.Type.NINETY_MINUTES_DELIVERY, Facet.Type.SAME_DAY_DELIVERY);

    @get:StringRes
    val filterNameResId
        get() = when (this) {
            CATEGORY -> R.string.listing_categoryFilterName
            BRAND -> R.string.listing_designers
            SIZE -> R.string.listing_sizesFilterName
            PRICE_RANGE -> R.string.listing_priceFilterName
            DISCOUNT -> R.string.listing_refineDiscount
            COLOR -> R.string.listing_coloursFilterName
            // ATTRIBUTE uses its button string as its name, unlike every other module here.
            ATTRIBUTE -> R.string.listing_filter_styling_button
            DELIVERY -> R.string.listing_filter_delivery
        }

    @get:StringRes
    val filterButtonResId
        get() = when (this) {
            CATEGORY -> R.string.listing_filter_category_button
            BRAND -> R.string.listing_filter_brand_button
            SIZE -> R.string.listing_filter_size_button
            PRICE_RANGE -> R.string.listing_filter_price_button
            DISCOUNT -> R.string.listing_filter_sale_button
            COLOR -> R.string.listing_filter_color_button
            ATTRIBUTE -> R.string.listing_filter_styling_button
            DELIVERY -> R.string.listing_filter_delivery_button
        }
}
