package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

private class ProductsIndexedItem(private val content: (Int, ProductItemUiModel) -> Any, private val items: List<ProductItemUiModel>) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException when index is outside 0 until items.size.
     */
    override fun invoke(index: Int): Any = content(index, items[index])
}
