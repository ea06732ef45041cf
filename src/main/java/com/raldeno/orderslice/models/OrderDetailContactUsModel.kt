/*
 * Wraps live-chat card info as the contact-us entry of an order detail.
 */
package com.raldeno.orderslice.models

internal data class OrderDetailContactUsModel(val cardInfo: OrderLiveChatCardInfo) : OrderDetailUIModel(OrderDetailModelType.CONTACT_US)
