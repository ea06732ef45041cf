/*
 * Lists the two general filter kinds; each label equals its constant name.
 */
package com.raldeno.wishlistslice.models

enum class GeneralFilterType(val label: String) {
    BRAND("BRAND"),
    CATEGORY("CATEGORY")
}
