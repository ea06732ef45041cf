/*
 * Declares the Retrofit call that fetches delivery methods between two locations.
 */
package com.raldeno.appservice.shipping

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

const val DELIVERY_METHODS_PATH = "v1/deliveryMethods"

interface DeliveryService {

    /**
     * Retrofit leaves null query values out of the URL; the fixed header tags every request.
     */
    @GET(DELIVERY_METHODS_PATH)
    @Headers("X-Api-Type: ECOMMERCE")
    suspend fun getDeliveryMethods(
        @Query("fromCountryCode") fromCountryCode: String?,
        @Query("fromZipCode") fromZipCode: String?,
        @Query("toCountryCode") toCountryCode: String?,
        @Query("toZipCode") toZipCode: String?
    ): List<DeliveryMethod>
}
