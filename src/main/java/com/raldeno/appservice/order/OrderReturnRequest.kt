/*
 * Request body for an order return. Only type has a default, COURIER_PICK_UP, which is applied
 * when the JSON leaves type out.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderReturnRequest(
	val orderId: String,
	val merchantId: String,
	val userId: String?,
	val type: OrderReturn.Type = OrderReturn.Type.COURIER_PICK_UP,
	val numberOfItems: Int?,
	val numberOfBoxes: Int?,
	val userPickupAddress: Address?,
	val items: List<ReturnRequestItem>,
	val pickupSchedule: OrderReturn.PickupSchedule?
)
