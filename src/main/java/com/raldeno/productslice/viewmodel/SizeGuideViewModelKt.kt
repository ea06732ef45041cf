/*
 * Koin module providing two view models; the size guide one needs a SizeGuideParameter passed in
 * when it is looked up.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.pandakit.navigations.SizeGuideParameter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private const val DEFAULT_SCALE_ABBREVIATION = "CH"

val sizeGuideViewModel = module {
    viewModel {
        ScaleSelectedShareViewModel()
    }
    // The second constructor argument is resolved from Koin's dependency graph.
    viewModel { (parameter: SizeGuideParameter) ->
        SizeGuideViewModel(parameter, get())
    }
}
