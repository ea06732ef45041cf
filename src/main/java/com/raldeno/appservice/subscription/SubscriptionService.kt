/*
 * Declares the Retrofit endpoints for marketing subscriptions: a POST that creates entries, a GET
 * filtered by the subscriber-id query, and a DELETE that removes one delivery channel's recipient
 * address.
 */
package com.raldeno.appservice.subscription

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

const val SUBSCRIPTION_PATH = "v1/marketing/subscriptions"
const val SUBSCRIPTION_DELETE_PATH = "$SUBSCRIPTION_PATH/{entry_id}/topics/{topic_id}/recipient-addresses/{delivery_channel_id}"

interface SubscriptionService {

    @POST(SUBSCRIPTION_PATH)
    suspend fun createSubscription(@Body subscriptionEntry: SubscriptionEntryRequest)

    @DELETE(SUBSCRIPTION_DELETE_PATH)
    @Headers("""X-Api-Endpoint: $SUBSCRIPTION_DELETE_PATH""")
    suspend fun deleteRecipientAddress(
        @Path("entry_id") entryId: String,
        @Path("topic_id") topicId: String,
        @Path("delivery_channel_id") channelId: String,
    )

    @GET(SUBSCRIPTION_PATH)
    suspend fun getSubscriptions(@Query("subscriber-id") subscriberId: String?): UserSubscription
}
