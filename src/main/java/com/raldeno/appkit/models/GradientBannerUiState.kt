/*
 * Holds the display settings for a banner: optional title and subtitle text over an optional
 * background image and an angled gradient. Every field has a default, so callers set only what
 * differs.
 */
package com.raldeno.appkit.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text1

/**
 * The default colorStops fade fill6 from full alpha at 0, to 0.8 at 0.32 and 0.4 at 0.66, reaching
 * full transparency at 1.
 */
data class GradientBannerUiState(
    val subtitle: String? = null,
    val subtitleColor: Color? = null,
    val subtitleContentDesc: String? = null,
    val title: String? = null,
    val titleColor: Color = text1,
    val titleContentDesc: String? = null,
    val textWidthFraction: Float = .6f,
    val bgImage: String? = null,
    val imageContentDesc: String? = null,
    val endCrop: Boolean = true,
    val contentScale: ContentScale = ContentScale.Crop,
    val xRange: Pair<Float, Float> = Pair(.38f, .77f),
    val colorStops: List<Pair<Float, Color>> = listOf(
        0f to fill6,
        .32f to fill6.copy(alpha = .8f),
        .66f to fill6.copy(alpha = .4f),
        1f to fill6.copy(alpha = .0f)
    ),
    val degrees: Float = 48f,
    val cornersRadius: Dp = 4.dp,
)
