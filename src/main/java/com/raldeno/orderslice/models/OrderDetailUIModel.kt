package com.raldeno.orderslice.models

/**
 * A [OrderDetailUIModel] model that represents
 * the UI model for order detail.
 */
sealed class OrderDetailUIModel(val type: OrderDetailModelType)
