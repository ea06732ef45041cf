package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

private class ProductsIndexedKey(private val items: List<ProductItemUiModel>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // items[p1] throws for an out-of-range p1 before null is returned.
        items[p1]
        return null
    }
}
