/*
 * Registers a Koin factory that builds OpeningViewModel from an OpeningMedia the caller must pass
 * as an injection parameter.
 */
@file:JvmName("OpeningViewModelKt")

package com.raldeno.farfetchshop.openingvideo

import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val openingViewModelModule: Module = module {
    viewModel { (openingMedia: OpeningMedia) ->
        OpeningViewModel(openingMedia)
    }
}
