/*
 * Holds a tab prepared for display, built from a ConfigurableTab, and derives a string key from
 * it.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.utils.userId

data class ConfigurableTabUiState(
    override val title: String?,
    val items: List<CoverCardUiState> = emptyList(),
    val genderType: GenderType? = null
) : ExclusiveZoneItemUiState(
    title
) {
    /**
     * This key is recomputed on each read. For example, a null genderType, title "Deals" and three
     * items give "ExclusiveZone:ConfigurableTab:null:<userId>:Deals:3".
     */
    val exclusiveZoneKey: String
        get() = listOf(
            "ExclusiveZone:ConfigurableTab",
            genderType,
            userId,
            title,
            items.size
        ).joinToString(":")

    companion object {
        fun from(item: ConfigurableTab, genderType: GenderType?) = ConfigurableTabUiState(
            title = item.title,
            items = item.items?.map { CoverCardUiState.from(it) } ?: emptyList(),
            genderType = genderType
        )
    }
}
