/*
 * Enum of three item kinds, with no behaviour of its own.
 */
package com.raldeno.homeslice.analytics

enum class ItemType {
    TITLE,
    ITEM,
    PRODUCT
}
