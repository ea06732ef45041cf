/*
 * Converts each campaign skin from upstream into a ColorStateList for checked and unchecked
 * states, then emits it downstream.
 */
package com.raldeno.farfetchshop.app.viewmodel

import android.content.res.ColorStateList
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.colorStateList
import com.raldeno.appkit.utils.convertToColorInt
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.campaign.CampaignSkin
import kotlinx.coroutines.flow.FlowCollector

/**
 * collect [CampaignSkin] to [ColorStateList] and emit
 */
internal class SkinColorStateListCollector(
    private val collector: FlowCollector<ColorStateList>,
) : FlowCollector<CampaignSkin?> {
    override suspend fun emit(value: CampaignSkin?) {
        // An active skin gives checked items its theme color and unchecked items the fill3 color,
        // while a null or inactive skin falls back to the bottom_navigation_item_color resource.
        val state =
            if (value?.isCurrentlyActive == true) {
                // The negated state_checked entry means not checked, and each color pairs with the
                // state array at the same index.
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    ),
                    intArrayOf(
                        convertToColorInt(value.themeColor),
                        colorInt(R.color.fill3),
                    )
                )
            } else colorStateList(R.color.bottom_navigation_item_color)!!
        collector.emit(state)
    }
}
