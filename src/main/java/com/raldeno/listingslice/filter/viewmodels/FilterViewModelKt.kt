/*
 * Koin factory that builds a new FilterViewModel on each request; callers must pass
 * FilterFragmentArgs as a parameter, while FilterParameterRepository is referenced directly rather
 * than injected.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.listingslice.filter.fragments.FilterFragmentArgs
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import org.koin.dsl.module

val filterViewModelModule = module {
    factory { (args: FilterFragmentArgs) ->
        FilterViewModel(
            filterRepo = get(),
            filterParamRepo = FilterParameterRepository,
            args = args
        )
    }
}
