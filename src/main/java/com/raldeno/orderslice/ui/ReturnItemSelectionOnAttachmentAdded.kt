/*
 * Default attachment callback that ignores the item id, attachment id and reason.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun onAttachmentAdded(itemId: String, attachmentId: String, retryReason: ReturnReason) = Unit
