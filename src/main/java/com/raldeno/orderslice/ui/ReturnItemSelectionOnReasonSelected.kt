/*
 * Default reason-selection callback that ignores both the item id and reason.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun onReasonSelected(itemId: String, reason: ReturnReason) = Unit
