package com.raldeno.productslice.ui.compose

/**
 * Content-type provider for indexed grid items; it always yields null.
 */
internal class ItemsIndexedContentType(
    private val items: List<Any>,
) : ((Int) -> Any?) {

    // Items carry no content type; the lookup still touches the item at the index.
    override fun invoke(index: Int): Any? =
        null.apply { items[index] }
}
