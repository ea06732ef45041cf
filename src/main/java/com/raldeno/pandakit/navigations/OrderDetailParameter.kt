/*
 * Carries the parameters for an order detail page; every field has a default, so its generated
 * adapter can build it from partial JSON.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderDetailParameter(
    val orderId: String = "",
    val anchorItemId: String? = null,
    val redirectToPID: Boolean = false,
    val merchantOrderId: String? = null,
    /** The return a link names (`order-detail/<id>/return/<refundId>`). */
    val refundId: String? = null
) : Parameterized
