/*
 * Turns a per-item key function into an index lookup; out-of-range indexes throw.
 */
package com.raldeno.orderslice.ui

internal class TimeItemKey(
    private val keyFn: (slot: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = getItemKey(index)
    fun getItemKey(index: Int): Any = keyFn(items[index])
}
