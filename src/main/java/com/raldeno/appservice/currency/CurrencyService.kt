/*
 * Declares the Retrofit calls that fetch exchange data and the currency list; both suspend and
 * send the same X-Api-Type header.
 */
package com.raldeno.appservice.currency

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface CurrencyService {

  @GET(EXCHANGE_PATH)
  @Headers("X-Api-Type: ECOMMERCE")
  suspend fun getExchanges(
    @Query("values") values: String,
    @Query("currencies") currencies: String
  ): List<Exchange>

  @GET(CURRENCY_LIST_PATH)
  @Headers("X-Api-Type: ECOMMERCE")
  suspend fun getCurrencies(): List<Currency>
}
