/*
 * Default attachment callback for ReturnItemView that ignores all three arguments.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun returnItemViewOnAttachmentAdded(id: String, attachmentId: String, reason: ReturnReason) = Unit
