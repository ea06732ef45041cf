package com.raldeno.orderslice.ui

// Maps a lazy list index to the key of the item at that index
@JvmSynthetic
fun itemKeyAt(key: (Any?) -> Any, items: List<Any?>, index: Int): Any = key(items[index])
