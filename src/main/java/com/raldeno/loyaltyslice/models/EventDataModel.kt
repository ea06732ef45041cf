package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType

/**
 * 叠加活动的模型
 */
data class EventDataModel(
    val title: String?,
    @ElementType(elementClazz = EventItemModel::class) val items: List<EventItemModel>?
) : BWCustomizable
