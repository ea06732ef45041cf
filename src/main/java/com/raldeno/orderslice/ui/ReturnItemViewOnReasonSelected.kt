/*
 * Default reason callback for ReturnItemView that ignores the id and the reason.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun returnItemViewOnReasonSelected(id: String, reason: ReturnReason) = Unit
