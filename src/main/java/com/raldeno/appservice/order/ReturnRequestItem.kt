package com.raldeno.appservice.order

import com.squareup.moshi.JsonClass

/**
 * Represents return request item.
 *
 * @property orderItemId order item id.
 * @property productId product id.
 * @property reason reason for return.
 * @property description description.
 * @property attachments attachments.
 * */
@JsonClass(generateAdapter = true)
data class ReturnRequestItem(
    val orderItemId: String,
    val productId: String,
    val reason: String?,
    val description: String?,
    val attachments: List<String>?,
)
