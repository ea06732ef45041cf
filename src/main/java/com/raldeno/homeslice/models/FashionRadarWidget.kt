package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.models.GenderType

/**
 * Every field is nullable, so missing content still builds a widget.
 */
data class FashionRadarWidget(
	override val title: String?,
	val subTitle: String?,

	@ElementType(elementClazz = FashionRadarItem::class)
	val items: List<FashionRadarItem>?,

	val gender: GenderType?
) : HomeWidget(title), BWCustomizable {
	/**
	 * A null gender or title puts the text "null" into the id, e.g. "fashion_radar_null_…".
	 */
	val uniqueId = "fashion_radar_${gender?.displayName}_${title}"
}
