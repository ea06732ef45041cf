/*
 * Holds shared thumbnail geometry: the pixel margin that bounds thumbnail positions, and a screen
 * height worked out once on first use.
 */
@file:JvmName("ThumbnailUiStateKt")

package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.utils.realScreenHeight

internal val thumbnailMargin: Float = spacing_M.value.dp2px

val SCREEN_HEIGHT: Float by lazy {
    realScreenHeight?.toFloat() ?: screenHeight().toFloat()
}
