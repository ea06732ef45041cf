package com.raldeno.orderslice.ui

// Maps a lazy list index to the content type of the item at that index
@JvmSynthetic
fun itemContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>, index: Int): Any? = contentType(items[index])
