package com.raldeno.orderslice.fragments

/**
 * Visible outside this file, unlike the selection-change key below.
 */
const val ON_ITEM_RETURN_REASON_CHANGE = "ON_ITEM_RETURN_REASON_CHANGE"
private const val ON_RETURN_ITEMS_SELECTION_CHANGE = "ON_RETURN_ITEMS_SELECTION_CHANGE"
