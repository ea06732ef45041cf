package com.raldeno.orderslice.ui

// Default content type of a lazy list item: none
@JvmSynthetic
fun defaultContentType(item: Any?): Nothing? = null
