package com.raldeno.listingslice.filter.extensions

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult

/**
 * Search Filter changes in other filters
 */
fun SearchFilter.diffCountWith(searchFilter: SearchFilter): Int {
    // Only facet types that are non-empty in either filter are compared. PRICE is never counted
    // because getFacetKeys leaves it out.
    return setOfNotNull(getFacetKeys(this), getFacetKeys(searchFilter))
        .flatten()
        .toSet()
        .sumBy {
            diffCountWith(this, searchFilter, it)
        }
}

/**
 * Returns facet values of the [SearchFilter]
 */
operator fun SearchFilter.Builder.get(facetType: SearchResult.Facet.Type): Set<String>? {
    return when (facetType) {
        SearchResult.Facet.Type.BRANDS -> brands
        SearchResult.Facet.Type.CATEGORIES -> categories
        // A price range becomes one "start-end" string, so 10..50 gives "10-50".
        SearchResult.Facet.Type.PRICE -> priceRange?.let { setOf("${it.start}-${it.endInclusive}") }
        SearchResult.Facet.Type.COLORS -> colors
        SearchResult.Facet.Type.DISCOUNT -> discounts?.map { it.getStringValue() }?.toSet()
        SearchResult.Facet.Type.SIZES -> sizes
        SearchResult.Facet.Type.ATTRIBUTES -> attributes
        else -> null
    }
}

/**
 * Returns the [ClosedRange] or [IntRange] in the String format
 */
private fun ClosedRange<Int>.getStringValue() = toString().replace("..", "-")

/**
 * Returns the [ClosedRange] from a String
 */
private fun String.getCloseIntRangeValue(): ClosedRange<Int>? {
    // Only "from-to" with from <= to parses, e.g. "10-50" gives 10..50. Negative bounds, extra
    // dashes or reversed ranges give null.
    val values = split("-")
    return when {
        values.size != 2 -> null
        values.run {
            first().toIntOrNull() == null || last().toIntOrNull() == null
        } -> null
        else -> {
            val from = values.first().toIntOrNull()!!
            val to = values.last().toIntOrNull()!!

            if (to >= from) {
                (from..to)
            } else {
                null
            }
        }
    }
}

fun SearchFilter.getCurrentGender(): GenderType {
    val genders = getGenders()
    return when {
        // Mixed or empty gender sets fall back to the account's current gender. KID together with
        // UNISEX also falls back.
        genders == setOf(GenderType.WOMAN) ||
            genders == setOf(GenderType.WOMAN, GenderType.UNISEX) -> GenderType.WOMAN
        genders == setOf(GenderType.MAN) ||
            genders == setOf(GenderType.MAN, GenderType.UNISEX) -> GenderType.MAN
        genders == setOf(GenderType.KID) -> GenderType.KID
        else -> accountRepo.gender
    }
}

/**
 * The one gender this filter lists (WOMAN or MAN, with or without UNISEX, or KID); null for any
 * other mix or when no gender is set.
 */
val SearchFilter.currentGender: GenderType?
    @JvmName("currentGenderOrNull")
    get() = when (getGenders()) {
        setOf(GenderType.WOMAN), setOf(GenderType.WOMAN, GenderType.UNISEX) -> GenderType.WOMAN
        setOf(GenderType.MAN), setOf(GenderType.MAN, GenderType.UNISEX) -> GenderType.MAN
        setOf(GenderType.KID) -> GenderType.KID
        else -> null
    }

/**
 * Returns all search filter facet keys
 */
private fun getFacetKeys(filter: SearchFilter): Set<SearchResult.Facet.Type> {
    val builder = filter.toBuilder()
    return setOfNotNull(
        SearchResult.Facet.Type.ATTRIBUTES.takeIf {
            builder.attributes?.isNotEmpty() == true
        },
        SearchResult.Facet.Type.BRANDS.takeIf {
            builder.brands?.isNotEmpty() == true
        },
        SearchResult.Facet.Type.CATEGORIES.takeIf {
            builder.categories?.isNotEmpty() == true
        },
        SearchResult.Facet.Type.COLORS.takeIf {
            builder.colors?.isNotEmpty() == true
        },
        SearchResult.Facet.Type.DISCOUNT.takeIf {
            builder.discounts?.isNotEmpty() == true
        },
        SearchResult.Facet.Type.SIZES.takeIf {
            builder.sizes?.isNotEmpty() == true
        }
    )
}

/**
 * Returns the genders of the search filter, falling back to those of its nested filter
 */
fun SearchFilter.getGenders(): Set<GenderType>? = toBuilder().let { builder ->
    builder.genders ?: builder.filter?.toBuilder()?.genders
}

/**
 * Returns the number of calculated differences for the given [facetType]
 */
private fun diffCountWith(
    filter: SearchFilter,
    other: SearchFilter,
    facetType: SearchResult.Facet.Type
): Int {
    // A facet set in only one filter counts all of its values as differences.
    val values = filter.toBuilder().get(facetType)
    val otherValues = other.toBuilder().get(facetType)

    return when {
        values != null && otherValues != null -> diffCountWith(values, otherValues)
        values != null -> values.count()
        otherValues != null -> otherValues.count()
        else -> 0
    }
}

/**
 * Returns the new [SearchFilter] including the passed down [values] with the [facetType] added
 */
fun SearchFilter.withSelected(
    values: Set<String>,
    facetType: SearchResult.Facet.Type
): SearchFilter {
    // Merges with the existing values. When nothing is set yet, the given values become the
    // selection.
    return toBuilder().apply {
        set(
            facetType,
            get(facetType)?.union(values) ?: values
        )
    }.build()
}

/**
 * Returns the new [SearchFilter] excluding the passed down [values] with the [facetType] removed
 */
fun SearchFilter.withUnselected(
    values: Set<String>,
    facetType: SearchResult.Facet.Type
): SearchFilter {
    val newBuilder = toBuilder()
    // When the facet is unset, the original filter is returned as is.
    return newBuilder.get(facetType)?.let { propertyValues ->
        newBuilder.set(facetType, propertyValues.minus(values))
        newBuilder.build()
    } ?: this
}

/**
 * Returns the new [SearchFilter] with the passed down [values] with the [facetType]
 */
fun SearchFilter.withValues(
    values: Set<String>,
    facetType: SearchResult.Facet.Type
): SearchFilter {
    val newBuilder = toBuilder()
    // This replaces the facet values rather than merging them.
    newBuilder.set(facetType, values)

    return newBuilder.build()
}

/**
 * Whether all passed down [values] are selected in the search filter for the [facetType]
 */
fun SearchFilter.isSelectedForFacet(
    values: Set<String>,
    facetType: SearchResult.Facet.Type
): Boolean {
    // Returns false when the facet is unset, even for an empty values set.
    return toBuilder().get(facetType)?.containsAll(values) == true
}

/**
 * Updates the [SearchFilter.Builder] [SearchFilter.Builder.set] values
 * depending on the [SearchResult.Facet.Type]
 */
operator fun SearchFilter.Builder.set(facetType: SearchResult.Facet.Type, value: Set<String>) {
    // PRICE and unlisted types are ignored, so set cannot change them.
    when (facetType) {
        SearchResult.Facet.Type.BRANDS -> brands = value
        SearchResult.Facet.Type.CATEGORIES -> categories = value
        SearchResult.Facet.Type.COLORS -> colors = value
        // Discount strings that fail to parse are dropped without notice.
        SearchResult.Facet.Type.DISCOUNT -> discounts = value.mapNotNull { it.getCloseIntRangeValue() }.toSet()
        SearchResult.Facet.Type.SIZES -> sizes = value
        SearchResult.Facet.Type.ATTRIBUTES -> attributes = value
        else -> return
    }
}

/**
 * Calculates the number of differences between the [values] and the [otherValues]
 */
private fun diffCountWith(values: Set<String>, otherValues: Set<String>): Int {
    // This is the size of the symmetric difference. For example, {a,b} against {b,c} gives 3*2 - 2
    // - 2 = 2.
    return (values.union(otherValues).count() * 2) - values.count() - otherValues.count()
}
