/*
 * Builds the color filter module only when the color facet can offer a real choice.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult

internal object FilterColorFactory {

    fun createColorModule(delegate: FilterItemModuleDelegate): FilterColorModule? {
        // Any color already present in the search values suppresses the module before the facet is
        // even read.
        if (delegate.getSearchValues(SearchResult.Facet.Type.COLORS, false).isNotEmpty()) return null
        /* 若 facet 不包含任何資料則不顯示 */
        val facet = delegate.getFacet(SearchResult.Facet.Type.COLORS) ?: return null
        val values = facet.values ?: return null
        /* 當 filter 後只有一個顏色, 選項應該會被隱藏 */
        if (values.size <= 1) return null

        return FilterColorModule(delegate, values)
    }

}
