/*
 * Adapts content to index-only calls by also passing items[index]; out-of-range indices throw.
 */
package com.raldeno.productslice.ui.compose

class SecondaryPromoLabelIndexedItem(
    val content: (Int, String) -> Any,
    val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content.invoke(index, items[index])
}
