/*
 * A cold flow that, on each collect, runs the CampaignSkin source through
 * SkinColorStateListCollector, so every skin value, null included, yields one ColorStateList.
 */
package com.raldeno.farfetchshop.app.viewmodel

import android.content.res.ColorStateList
import com.raldeno.pandakit.campaign.CampaignSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow to convert [CampaignSkin] to [ColorStateList]
 */
internal class SkinColorStateListFlow(private val source: Flow<CampaignSkin?>) : Flow<ColorStateList> {
    override suspend fun collect(collector: FlowCollector<ColorStateList>) {
        source.collect(SkinColorStateListCollector(collector))
    }
}
