/*
 * Turns a per-item content-type function into an index lookup applying typeFn to items[index].
 */
package com.raldeno.orderslice.ui

internal class DateItemType(
    private val typeFn: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = getItemType(index)

    fun getItemType(index: Int): Any? = typeFn(items[index])
}
