package com.raldeno.farfetchshop.app

import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.productslice.ProductSlice

/**
 * The slices in the build, in the order UrlSchemeParser runs their parsedUri.
 */
val slices: List<ModuleSlice> = listOf(
    PandaKitSlice,
    ProductSlice,
)
