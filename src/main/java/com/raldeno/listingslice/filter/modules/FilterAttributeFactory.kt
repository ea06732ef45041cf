/*
 * Decides whether an attribute filter section can be offered. createAttributeModule gives no
 * module once any attribute value is already in the search. Otherwise it builds one only for a
 * facet with at least two values and a dynamic id. isDepthAllowed separately checks how deep the
 * category tree reaches below the selected brands.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.pandakit.utils.orZero
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.category.CategoryTree

internal object FilterAttributeFactory {
    fun createAttributeModule(
        delegate: FilterItemModuleDelegate,
        attributeFacet: SearchResult.Facet
    ): FilterAttributeModule? {
        // The false flag is passed through to the delegate unchanged; only whether the returned
        // list is empty matters here.
        val isAttributeSelected = delegate.getSearchValues(
            SearchResult.Facet.Type.ATTRIBUTES,
            false
        ).isNotEmpty()

        when {
            isAttributeSelected -> {
                // Disabled the option to select ATTRIBUTES while attributes
                // exist in the searchFilter
                return null
            }
            // A null values list counts as zero through orZero, so a missing list or a single
            // value gives no module; the !! below is reached only after both checks pass.
            attributeFacet.values?.size.orZero > 1 && attributeFacet.dynamic != null -> {
                return FilterAttributeModule(
                    delegate = delegate,
                    dynamic = attributeFacet.dynamic!!,
                    title = attributeFacet.dynamicDescription.orEmpty(),
                    attributeValues = attributeFacet.values!!
                )
            }
            else -> {
                return null
            }
        }
    }

    fun isDepthAllowed(
        searchFilter: SearchFilter,
        categoryTree: CategoryTree<SearchResult.Facet.Value>
    ): Boolean {
        // Brands are read through the builder copies of the filter; a missing inner filter gives
        // null, which the next check treats like an empty list.
        val brands = searchFilter.toBuilder().filter?.toBuilder()?.brands
        if (brands.isNullOrEmpty()) {
            // can't decide without BRANDs
            return false
        }

        val maxDepthFromBrands = brands.maxOfOrNull {
            val node = categoryTree.findNode(it)
            // This counts how many levels the brand's node spans, including its own: a node at
            // depth 2 whose deepest descendant sits at depth 4 gives 4 - 2 + 1 = 3. A brand with
            // no node takes depth 0 through orZero.
            categoryTree.maxDepthFromNode(node) - node?.depth.orZero + 1
        }

        if (maxDepthFromBrands == null) {
            // not found any available depth from the given brands. Entry disabled.
            return false
        }

        val maxAllowedDepth = if (brands.size > 1) {
            // BRANDS filter is in multiple selection mode. Lifting 1 more level as constraint.
            4
        } else {
            3
        }

        // The upper bound is exclusive, so one brand allows spans 1..2 and several brands allow
        // 1..3; a span of 3 passes only when more than one brand is selected.
        return (1 until maxAllowedDepth).contains(maxDepthFromBrands)
    }
}
