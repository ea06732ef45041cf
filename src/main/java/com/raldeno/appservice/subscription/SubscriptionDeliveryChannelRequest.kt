/*
 * Builds the request body for creating a delivery channel, defaulting to the email channel, with
 * clientDetails and preferences held as mutable properties outside the constructor.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionDeliveryChannelRequest(
      val platform: String = SubscribeAction.EMAIL.channelName,
      val address: String? = SubscribeAction.EMAIL.recipient,
      val source: String = "Mobile notifications"
) {
      var clientDetails: ClientDetails? = null
      var preferences: Preferences = Preferences()

      /**
       * These defaults read ApiClient.jurisdiction and accountRepo.gender each time a Preferences
       * is created, so they follow the state at that moment.
       */
      @JsonClass(generateAdapter = true)
      data class Preferences(
            val countryCode: String = ApiClient.jurisdiction.countryCode,
            val cultureCode: String = ApiClient.jurisdiction.cultureCode,
            val categories: List<String> = listOf(accountRepo.gender.subscriptionGender)
      )
}
