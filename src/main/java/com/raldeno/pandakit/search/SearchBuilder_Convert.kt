/*
 * Turns a map of query-string parameters into a SearchFilter: build fills top-level fields and
 * nests a context filter from createContextFilter holding brands, categories, boutiques, sets,
 * price types and genders. Comma-separated values become sets through convertToSet, and
 * "start-end" values become ranges through convertToRange, which convertToRangeSet applies to each
 * comma item. Absent keys assign null.
 */
package com.raldeno.pandakit.search

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter

fun SearchFilter.Companion.build(queryParameter: Map<String, String>): SearchFilter =
    SearchFilter.Builder().apply {
        filter = createContextFilter(queryParameter)
        query = queryParameter["q"]
        ids = queryParameter["id"]?.convertToSet()
        // For example "100-500" gives 100..500, while "500-100" or "abc-5" gives null.
        priceRange = queryParameter["price"]?.convertToRange { it.toIntOrNull() }
        // Malformed items are dropped, so a value whose items are all bad yields an empty set
        // rather than null.
        discounts = queryParameter["discount"]?.convertToRangeSet { it.toIntOrNull() }
        colors = queryParameter["colors"]?.convertToSet()
        sizes = queryParameter["sizes"]?.convertToSet()
        attributes = queryParameter["attributes"]?.convertToSet()
        shippingFrom = queryParameter["shipping-from"]?.convertToSet()
        sameDayDelivery = queryParameter["same-day-delivery"]?.convertToSet()
        // True only for "true" in any letter case; any other present value gives false.
        exclusive = queryParameter["exclusive"]?.toBoolean()
        styles = queryParameter["styles"]?.convertToSet()
        seasons = queryParameter["seasons"]?.convertToSet()
        promotionId = queryParameter["promotion-id"]
        labels = queryParameter["labels"]?.convertToSet()
    }.build()

/**
 * Empty pieces survive the split, so "a,,b" includes an empty string.
 */
private fun String.convertToList(): List<String> = split(",")

/**
 * Parses "start-end" into a range; null when malformed or start is greater than end.
 */
fun <T : Comparable<T>> String.convertToRange(transform: (String) -> T?): ClosedRange<T>? {
    // A negative bound such as "-5-10" splits into three parts and returns null.
    val split = split("-")
    if (split.size != 2) return null
    val start = transform(split.first())
    val end = transform(split.last())
    if (start == null || end == null) return null
    // Equal bounds such as "20-20" give a single-value range.
    return if (start <= end) start..end else null
}

fun <T : Comparable<T>> String.convertToRangeSet(transform: (String) -> T?): Set<ClosedRange<T>> =
    convertToSet()
        .mapNotNull { it.convertToRange(transform) }
        .toSet()

fun String.convertToSet(): Set<String> = convertToList().toSet()

private fun createContextFilter(queryParameter: Map<String, String>): SearchFilter =
    SearchFilter.Builder().apply {
        brands = queryParameter["brands"]?.convertToSet()
        categories = queryParameter["categories"]?.convertToSet()
        // merchant-ids wins; boutiques is read only when merchant-ids is absent.
        boutiques = queryParameter["merchant-ids"]?.convertToSet()
            ?: queryParameter["boutiques"]?.convertToSet()
        sets = queryParameter["set"]?.convertToSet()
        priceTypes = queryParameter["price-type"]
            ?.convertToSet()
            ?.map {
                // toInt throws NumberFormatException on a non-numeric item, unlike the toIntOrNull
                // parsing used for ranges.
                PriceType.fromOrdinal(it.toInt())
            }
            ?.toSet()
        genders = queryParameter["gender"]
            ?.let { GenderType.parse(it).genderFilter }
    }.build()
