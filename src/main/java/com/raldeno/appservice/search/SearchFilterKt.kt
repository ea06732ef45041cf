/*
 * Helpers that move search filter values between their string encodings and typed forms:
 * comma-joined id lists, "first-last" ranges, and comma-separated integer codes turned into values
 * by a caller's transform.
 */
package com.raldeno.appservice.search

import kotlin.ranges.ClosedRange
import kotlin.ranges.LongRange

private const val COLLECTION_OLD_CONNECTOR = ":,"

private const val COLLECTION_NEW_CONNECTOR = ":"

private const val RANGE_OLD_CONNECTOR = ".."

private const val RANGE_NEW_CONNECTOR = "-"

/**
 * Drops every "ne:" entry along with the id it negates. For example, {"ne:5", "5", "7"} gives
 * ["7"]. "ne:a:b" splits into three parts, so it removes nothing. Returns a List.
 */
fun Set<String>.getInclude() =
    filter { it.startsWith("ne:") }
        .mapNotNull { it.split(":").takeIf { set -> set.size == 2 }?.last() }
        .let { idsToRemove ->
            filter { !it.startsWith("ne:") && !idsToRemove.contains(it) }
        }

private fun Boolean.getIntValue() = if (this) 1 else 0

/**
 * Returns null when empty. For example, ["a:", "b"] joins to "a:,b" and becomes "a:b".
 */
private fun <E : Any> Collection<E>.getJoinedString(): String? =
    if (isEmpty())
        null
    else
        joinToString(",").replace(COLLECTION_OLD_CONNECTOR, COLLECTION_NEW_CONNECTOR)

/**
 * Uses only the first and last pieces: "1-2-3" gives 1..3, while "20-10" and "5" give null.
 */
fun String.getLongRangeValueOrNull(): LongRange? {
    val range = split(RANGE_NEW_CONNECTOR)
    return if (range.size >= 2) {
        val first = range.first().toLongOrNull()
        val last = range.last().toLongOrNull()
        if (first != null && last != null && last >= first) {
            LongRange(start = first, endInclusive = last)
        } else {
            null
        }
    } else {
        null
    }
}

private fun String.getSplitToIds() = split(",").toSet()
/**
 * "10..20" becomes "10-20".
 */
private fun LongRange.getStringValue() = toString().replace(RANGE_OLD_CONNECTOR, RANGE_NEW_CONNECTOR)

private fun <R> String.splitToEnums(transform: (Int) -> R?): Set<R> = split(",")
    .mapNotNull { entry -> entry.toIntOrNull()?.let(transform) }
    .toSet()

/**
 * Unlike the Long version, there is no order check, so "9-3" yields an empty range instead of
 * null.
 */
private fun <T : Comparable<T>> String.toCloseRangeOrNull(
    transform: (String) -> T?
): ClosedRange<T>? {
    val range = split(RANGE_NEW_CONNECTOR)
    return if (range.size >= 2) {
        val first = transform(range.first())
        val last = transform(range.last())
        if (first != null && last != null) {
            first..last
        } else {
            null
        }
    } else {
        null
    }
}

private fun <T : Comparable<T>> ClosedRange<T>.getStringValue() =
    toString().replace(RANGE_OLD_CONNECTOR, RANGE_NEW_CONNECTOR)
