/*
 * Describes a stored subscription delivery channel, with checks for JPush push notifications and
 * for matching a subscribe action, and maps a gender to a subscription category label.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

const val DELIVERY_CHANNEL_REQUEST_SOURCE = "Mobile notifications"

/**
 * Every GenderType value other than the three listed falls back to "Unisex".
 */
internal val GenderType.subscriptionGender: String
      get() = when (this) {
            GenderType.WOMAN -> "Female"
            GenderType.MAN -> "Male"
            GenderType.KID -> "Kids"
            else -> "Unisex"
      }

@JsonClass(generateAdapter = true)
data class SubscriptionDeliveryChannel(
      val id: String,
      val platform: String?,
      val address: String,
      val clientDetails: ClientDetails? = null
) {
      /**
       * Returns false when clientDetails or its notificationTypes is null, because the safe calls
       * yield null and null == true is false.
       */
      fun isJPushNotificationEnabled(): Boolean =
            platform == SubscribeAction.PUSH.channelName
                  && clientDetails?.pushGateway == "JPush"
                  && clientDetails?.notificationTypes?.contains(NotificationType.NOTIFICATION) == true

      fun matchesAction(action: SubscribeAction): Boolean =
            platform == action.channelName && address == action.recipient
}
