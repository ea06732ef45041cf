/*
 * Optional shipping and return policy texts, tagged with the NOTICE element.
 */
package com.raldeno.productslice.model

internal data class NoticeUiModel(
    val shippingPolicy: String? = null,
    val returnPolicy: String? = null
) : PDPUiModel(PDPUiElement.NOTICE)
