/*
 * Hero widget decoded from JSON, which Moshi reads and writes through HeroWidgetJsonAdapter.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeroWidget(
	@ElementType(CellItem::class)
	val heros: List<CellItem>?,

	val gender: GenderType?
) : HomeWidget()
