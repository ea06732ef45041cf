/*
 * Span lookup for an indexed grid that takes items[index] and passes the scope, the index and that
 * item to content.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.raldeno.pandakit.uimodel.ProductItemUiModel

private class ProductsIndexedSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Both lateinit fields must be set before invoke, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: (LazyGridItemSpanScope, Int, ProductItemUiModel) -> GridItemSpan
    lateinit var items: List<ProductItemUiModel>
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = content(scope, index, items[index])
}
