/*
 * Maps each home background value to a header theme. A String always gives Dark. An Int gives Dark
 * only if the first AppSkin whose getHomeBg equals it is primary. Any other value, null included,
 * gives Default.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.homeslice.models.HomeHeaderTheme
import com.raldeno.pandakit.skin.AppSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<Any?>.headerTheme
    get() = map { backgroundImage ->
        val isDarkHeader = when (backgroundImage) {
            is String -> true
            // Only the first skin using this background decides the header theme
            is Int -> AppSkin.values()
                .firstOrNull { appSkin ->
                    val resId = appSkin.getHomeBg()
                    // For example, an Int that matches no skin falls through to false, so the
                    // theme is Default.
                    resId == backgroundImage
                }?.isPrimary ?: false
            else -> false
        }
        if (isDarkHeader) HomeHeaderTheme.Dark else HomeHeaderTheme.Default
    }
