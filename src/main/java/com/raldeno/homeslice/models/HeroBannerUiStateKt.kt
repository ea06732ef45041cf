/*
 * Skin-dependent hero banner styling. It maps an AppSkin, which may be null, to a star mask
 * drawable and to a float and Dp pair.
 */
@file:JvmName("HeroBannerUiStateKt")

package com.raldeno.homeslice.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.homeslice.R
import com.raldeno.pandakit.skin.AppSkin

val AppSkin?.starMask: Int?
	get() {
		// Only PRIMARY and SECONDARY have masks. Null and every other skin give null.
		return when (this) {
			AppSkin.PRIMARY -> R.drawable.ic_hero_mask_primary
			AppSkin.SECONDARY -> R.drawable.ic_hero_mask_secondary
			else -> null
		}
	}

val AppSkin?.heroBannerItemStyleInfo: Pair<Float, Dp>
	get() {
		// Any non-null skin other than DEFAULT takes the larger pair.
		return when (shouldShowStarSkin) {
			true -> {
				Pair(0.5f, 47.dp)
			}
			else -> {
				Pair(0.4f, 35.dp)
			}
		}
	}

val AppSkin?.shouldShowStarSkin: Boolean
	get() {
		return this != null && this != AppSkin.DEFAULT
	}
