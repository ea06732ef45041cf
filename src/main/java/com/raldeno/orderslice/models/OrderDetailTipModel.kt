package com.raldeno.orderslice.models

import com.raldeno.orderslice.OrderContentDescription

/***
 * A [OrderDetailUIModel] model that represents the order detail Tip card
 */
data class OrderDetailTipModel(
    val title: String,
    val content: String,
    val shouldShowLearnMore: Boolean = false,
    val titleContentDes: OrderContentDescription? = null,
    val contentContentDes: OrderContentDescription? = null
) : OrderDetailUIModel(OrderDetailModelType.TIP)
