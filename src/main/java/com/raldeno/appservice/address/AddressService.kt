/*
 * Declares the address endpoints as suspend Retrofit calls. They list, create, update and delete
 * the user's addresses, fetch an alternative billing address, and set a user's default billing or
 * shipping address. The paths come from the constants in AddressServiceKt.
 */
package com.raldeno.appservice.address

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressService {

  /**
   * The "*" default applies only when a Kotlin caller leaves out the argument; passing null
   * removes the countries parameter, because Retrofit skips null query values.
   */
  @GET(ADDRESS_LIST_PATH)
  suspend fun fetchAddressList(@Query("countries") countries: String? = "*"): List<Address>

  @POST(ADDRESS_LIST_PATH)
  suspend fun createAddress(
      @Query("apply-zip-code") zipCodeNeeded: String?,
      @Body addressAdded: Address
  ): Address?

  @PUT(ADDRESS_BY_ID_PATH)
  @Headers("X-Api-Endpoint: $ADDRESS_BY_ID_PATH")
  suspend fun updateAddress(
      @Path("id") id: String,
      @Query("apply-zip-code") zipCodeNeeded:
      String?,
      @Body addressModified: Address
  ): Address?

  @DELETE(ADDRESS_BY_ID_PATH)
  @Headers("X-Api-Endpoint: $ADDRESS_BY_ID_PATH")
  suspend fun deleteAddress(@Path("id") id: String): Response<Unit>

  @GET(ALTERNATIVE_BILLING_ADDRESS_PATH)
  suspend fun fetchAlternativeBillingAddress(): Address?

  @PUT(UPDATE_BILLING_ADDRESS_PATH)
  @Headers(
      "X-Api-Type: ECOMMERCE",
      "X-Api-Endpoint: $UPDATE_BILLING_ADDRESS_PATH"
  )
  /**
   * These calls send no body and return no value, so a failed status arrives as an exception
   * instead of a Response.
   */
  suspend fun updateBillingAddress(@Path("user-id") userId: String, @Path("address-id") addressId: String)

  @PUT(UPDATE_SHIPPING_ADDRESS_PATH)
  @Headers(
      "X-Api-Type: ECOMMERCE",
      "X-Api-Endpoint: $UPDATE_SHIPPING_ADDRESS_PATH"
  )
  suspend fun updateShippingAddress(@Path("user-id") userId: String, @Path("address-id") addressId: String)

}
