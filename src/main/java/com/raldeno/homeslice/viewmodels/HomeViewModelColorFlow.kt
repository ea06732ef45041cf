/*
 * Maps each emitted app skin to a Compose Color built from its color value, emitting null when the
 * skin or its color is null.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.ui.graphics.Color
import com.raldeno.pandakit.skin.AppSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<AppSkin?>.color
    get() =
        map { appSkin ->
            appSkin?.color?.let { color ->
                Color(color)
            }
        }
