/*
 * Holds a titled list of USPData and maps it lazily to a USPUiState.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.ElementType
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.usp.USPUiState
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class USPWidget(
    override val title: String?,
    @ElementType(elementClazz = USPData::class)
    val items: List<USPData>?
) : HomeWidget(title) {

    /**
     * Built once, on first access. A null title becomes an empty string and null items give an
     * empty list. An item whose icon or image is null gets a null iconUrl.
     */
    val uiState by lazy {
        USPUiState(
            title = title.orEmpty(),
            items = items.orEmpty().map {
                USPUiState.ItemUiState(
                    iconUrl = it.icon?.image?.getSource(BWAsset.Size.XS),
                    title = it.title.orEmpty(),
                    content = it.content.orEmpty()
                )
            }
        )
    }
}
