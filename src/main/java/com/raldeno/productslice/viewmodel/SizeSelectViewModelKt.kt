/*
 * Koin module that builds SizeSelectViewModel from a SizeSelectParameter, which the caller must
 * supply when resolving it.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.navigations.SizeSelectParameter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val sizeSelectViewModel = module {
    viewModel { (parameter: SizeSelectParameter) ->
        SizeSelectViewModel(
            params = parameter
        )
    }
}
