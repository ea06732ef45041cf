/*
 * Maps each emitted app skin to its home background from getHomeBg, and passes a null skin through
 * as null.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.pandakit.skin.AppSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<AppSkin?>.homeBg
    get() = map { appSkin -> appSkin?.let { appSkin.getHomeBg() } }
