package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia

/**
 * 叠加活动的模型
 */
data class EventItemModel(
    val title: String?,
    val subtitle: String?,
    val image: BWMedia?,
    val contentURL: String?
) : BWCustomizable
