package com.raldeno.farfetchshop.app

import com.raldeno.loginslice.LoginSlice
import com.raldeno.messageslice.MessageSlice
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.slice.ModuleSlice

/**
 * The slices in the build, in the order UrlSchemeParser runs their parsedUri.
 */
val slices: List<ModuleSlice> = listOf(
    PandaKitSlice,
    MessageSlice,
    LoginSlice,
)
