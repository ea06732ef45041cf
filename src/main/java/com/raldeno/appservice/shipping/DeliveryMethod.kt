/*
 * Holds one delivery method as returned by the delivery-methods endpoint; both fields are
 * nullable, so a JSON object missing either key still parses.
 */
package com.raldeno.appservice.shipping

import com.squareup.moshi.JsonClass

private const val C_CLICK_AND_COLLECT = "ClickAndCollect"
private const val C_ECONOMY = "Economy"
private const val C_EXPRESS = "Express"
private const val C_NINETY_MINUTES = "NinetyMinutes"
private const val C_NONE = "None"
private const val C_SAME_DAY = "SameDay"
private const val C_STANDARD = "Standard"

@JsonClass(generateAdapter = true)
class DeliveryMethod(
    val type: DeliveryType?,
    val description: String?
)
