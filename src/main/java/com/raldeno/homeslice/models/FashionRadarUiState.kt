/*
 * Screen model for a fashion radar section, holding its id, gender, title, optional subtitle and
 * items.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType

data class FashionRadarUiState(
	val uniqueId: String,
	val gender: GenderType,
	val title: String,
	val subtitle: String?,
	val items: List<FashionRadarItemUiState>
)
