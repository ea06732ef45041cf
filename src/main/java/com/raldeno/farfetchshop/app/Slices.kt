package com.raldeno.farfetchshop.app

import com.raldeno.bagslice.BagSlice
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.slice.ModuleSlice

/**
 * The slices in the build, in the order UrlSchemeParser runs their parsedUri.
 */
val slices: List<ModuleSlice> = listOf(
    PandaKitSlice,
    BagSlice,
)
