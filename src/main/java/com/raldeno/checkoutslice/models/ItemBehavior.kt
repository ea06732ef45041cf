/*
 * Pairs a list position with a scroll flag that defaults to false.
 */
package com.raldeno.checkoutslice.models

data class ItemBehavior(val position: Int, val shouldScroll: Boolean = false)
