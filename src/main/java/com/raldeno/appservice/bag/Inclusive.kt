/*
 * Names three options, and toString gives each one's hyphenated label. ALL builds a new set of all
 * three on each read.
 */
package com.raldeno.appservice.bag

enum class Inclusive(val label: String) {
    SIZE_QUANTITY("size-quantities"),
    OOS_ITEMS("out-of-stock-items"),
    ITEM_PRICE_WHEN_ADDED("item-price-when-added");

    override fun toString() = label

    companion object {
        val ALL: Set<Inclusive>
            get() = setOf(SIZE_QUANTITY, OOS_ITEMS, ITEM_PRICE_WHEN_ADDED)
    }
}
