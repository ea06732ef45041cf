/*
 * Builds content for an index from that position and its list item. An out-of-range index throws
 * from the list lookup.
 */
package com.raldeno.listingslice.filter.views

internal class ItemsIndexedGetter(
    private val content: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    fun getItem(index: Int): Any = content(index, items[index])
    override fun invoke(index: Int) = getItem(index)
}
