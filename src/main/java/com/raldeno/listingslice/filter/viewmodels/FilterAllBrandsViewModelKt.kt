package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.fragments.FilterAllBrandsFragmentArgs
import org.koin.dsl.module

internal val filterAllBrandsViewModelModule = module {
    // Factory: each injection builds a new view model, so callers must pass
    // FilterAllBrandsFragmentArgs as a parameter.
    factory { (args: FilterAllBrandsFragmentArgs) ->
        FilterAllBrandsViewModel(
            filterRepository = get(),
            args = args
        )
    }
}

/**
 * Try to get all brand values, return null if brand facet is not found.
 */
val List<SearchResult.Facet>.brandValues
    get() = firstOrNull { it.type == SearchResult.Facet.Type.BRANDS }?.values
