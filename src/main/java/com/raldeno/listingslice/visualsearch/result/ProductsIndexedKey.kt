package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

private class ProductsIndexedKey(private val items: List<ProductItemUiModel>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // items[index] throws for an out-of-range index before null is returned.
        items[index]
        return null
    }
}
