/*
 * Holds the text, image URLs, optional deep link and card list shown in a star header.
 */
package com.raldeno.discoveryslice.home.ui

import com.raldeno.pandakit.uimodel.StarCardUiState

data class StarHeaderUiState(
    val title: String,
    val subtitle: String,
    val description: String,
    val avatarUrl: String,
    val bgImageUrl: String,
    val ctaDeepLink: String?,
    val cards: List<StarCardUiState>,
)
