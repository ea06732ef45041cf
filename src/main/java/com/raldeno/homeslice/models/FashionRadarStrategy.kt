/*
 * Typed form of a Fashion Radar strategy, produced by convert in
 * FashionRadarItemUiState.fromRadarItem, with every field optional.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia

data class FashionRadarStrategy(
    val strategyName: String? = null,
    val deepLink: String? = null,
    val abTestKey: String? = null,
    val media: BWMedia? = null,
) : BWCustomizable
