package com.raldeno.orderslice.models

/**
 * A [OrderDetailUIModel] model that represents
 * subscription tracking info.
 */
data class OrderDetailTrackingSubscription(
    var isToggleOn: Boolean = false
) : OrderDetailUIModel(OrderDetailModelType.TRACKING_SUBSCRIPTION)
