/*
 * Koin module that builds a new BagSizeViewModel from bagRepo on each request.
 */
@file:JvmName("BagSizeViewModelKt")

package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.common.bagRepo
import org.koin.dsl.module

val sizeViewModel = module {
    factory { BagSizeViewModel(bagRepo) }
}
