package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

private class ProductsIndexedItem(private val content: (Int, ProductItemUiModel) -> Any, private val items: List<ProductItemUiModel>) : (Int) -> Any {
    /**
     * items[p1] throws IndexOutOfBoundsException when p1 is outside 0 until items.size.
     */
    override fun invoke(p1: Int): Any = content(p1, items[p1])
}
