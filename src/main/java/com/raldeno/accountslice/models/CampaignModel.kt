/*
 * Turns a parsed Campaign into the model a Compose list shows. It picks the layout type from
 * displayOptions["style"], builds capsule gradient colours from colour strings and alpha
 * percentages, and caps the item count for one type. fromCampaign returns null whenever the
 * campaign cannot be shown.
 */
package com.raldeno.accountslice.models

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.Color

import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.utils.combineAlpha
import com.raldeno.pandakit.content.models.getSource

data class CampaignModel(
    val type: Type,
    val title: Title,
    val colors: List<Color>?,
    val items: List<Campaign.Item>
) : AccountItemModel() {

    /**
     * This is not a constructor property, so equals ignores it and each instance or copy() gets a
     * fresh scroll state.
     */
    val listState: LazyListState = LazyListState()

    enum class Type(val rawValue: String) {
        KING_KONG("kingkong"),
        CAPSULE("capsule")
    }

    data class Title(
        val titleStr: String?,
        val titleImage: String?,
        val titleColor: Color
    )

    companion object {

        fun fromCampaign(campaign: Campaign?): CampaignModel? {
            campaign ?: return null

            val items = campaign.items
            if (items.isNullOrEmpty()) return null

            val displayOptions = campaign.displayOptions?.get("style")
            // The style is matched through toString and ignores case, so "Capsule" matches
            // CAPSULE. A missing style becomes "null", matches nothing and drops the campaign.
            val type =
                Type.values().firstOrNull { it.rawValue.equals(displayOptions.toString(), true) }
                    ?: return null

            // Capsule needs all four colour fields or colors becomes null. Alphas are percentages,
            // so 80 becomes 0.8f. Other types get an empty list.
            val colors = if (type == Type.CAPSULE) {
                val startColor = campaign.capsuleItemStartColor
                val endColor = campaign.capsuleItemEndColor
                val startAlpha = campaign.capsuleItemStartColorAlpha
                val endAlpha = campaign.capsuleItemEndColorAlpha
                if (startColor == null || endColor == null || startAlpha == null || endAlpha == null) null
                else {
                    listOf(
                        Color(combineAlpha(startColor, startAlpha.toFloat() / 100)),
                        Color(combineAlpha(endColor, endAlpha.toFloat() / 100))
                    )
                }
            } else emptyList()

            // The title colour falls back to text1 when titleColor is absent. KING_KONG keeps only
            // the first four items, so six items become indices 0 to 3, as a subList view of the
            // original list.
            return CampaignModel(
                type,
                Title(
                    campaign.title,
                    campaign.titleImage?.image?.getSource(),
                    campaign.titleColor?.let { Color(combineAlpha(it)) }
                        ?: text1
                ),
                colors,
                if (type == Type.KING_KONG && items.size > 4) items.subList(0, 4)
                else items
            )
        }

    }

}
