package com.raldeno.orderslice.ui

// Default no-op action for AttachmentView
@JvmSynthetic
fun attachmentViewNoOp() = Unit
