/*
 * Maps each AppSkin to its tracking string: PRIMARY gives blue, SECONDARY gives beige, any other
 * skin gives original.
 */
@file:JvmName("SkinSwitchFragmentAspectKt")

package com.raldeno.homeslice.analytics

import com.raldeno.pandakit.skin.AppSkin

internal val AppSkin.skinType: String
    get() {
        return when (this) {
            AppSkin.PRIMARY -> "blue"
            AppSkin.SECONDARY -> "beige"
            else -> "original"
        }
    }
