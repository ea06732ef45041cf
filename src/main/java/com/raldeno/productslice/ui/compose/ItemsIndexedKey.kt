/*
 * Computes a list key by passing an index and its item to the supplied function.
 */
package com.raldeno.productslice.ui.compose

internal class ItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : ((Int) -> Any) {

    override fun invoke(index: Int): Any =
        key(index, items[index])
}
