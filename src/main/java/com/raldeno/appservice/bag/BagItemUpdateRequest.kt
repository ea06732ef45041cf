/*
 * Defines the request body for updating a bag item; quantity, scale and size are required, while
 * returnUser and merchantSelection default to null.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.MerchantSelection
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BagItemUpdateRequest(
    val quantity: Int,
    val returnUser: Boolean? = null,
    val scale: String,
    val size: String,
    val merchantSelection: MerchantSelection? = null
) : BagRequest
