/*
 * Declares the Retrofit endpoints for merchant data as suspend functions. Each returns the body
 * decoded into merchant models. The path constants are shared across these declarations.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appservice.models.GenderFilter
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
const val MERCHANT_FFOWNED_PATH = "v1/tenant-owned/merchants"
const val MERCHANT_ALL_PATH = "v1/merchants"
const val MERCHANT_BY_ID_PATH = "v1/merchants/{id}"
const val MERCHANT_LOCATIONS_PATH = "v2/merchants/locations"

interface MerchantService {

  @GET(MERCHANT_FFOWNED_PATH)
  suspend fun fetchOwnedMerchants() : FFOwnedMerchantResult

  /**
   * Retrofit leaves out query parameters whose value is null, so calling with all defaults
   * requests v1/merchants with no filters.
   */
  @GET(MERCHANT_ALL_PATH)
  suspend fun fetchMerchants(@Query("genders") gender: GenderFilter? = null,
                             @Query("cities") cities: String? = null,
                             @Query("countries") countries: String? = null,
                             @Query("visible") isVisible: Boolean? = null,
                             @Query("ids") ids: String? = null) : List<Merchant>

  /**
   * Sends the merchant id as the query parameter id, and the body is decoded as a list of
   * MerchantLocation through the Moshi setup above.
   */
  @GET(MERCHANT_LOCATIONS_PATH)
  suspend fun fetchMerchantLocations(@Query("id") merchantId: String): List<MerchantLocation>
}
