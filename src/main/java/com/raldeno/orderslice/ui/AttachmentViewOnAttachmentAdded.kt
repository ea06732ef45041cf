package com.raldeno.orderslice.ui

// Default no-op attachment callback for AttachmentView
@JvmSynthetic
fun attachmentViewOnAttachmentAdded(itemId: String, attachmentId: String, retryReason: ReturnReason) = Unit
