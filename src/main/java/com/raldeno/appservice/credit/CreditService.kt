/*
 * Declares suspending Retrofit calls for a user's credit balances and for a paged list of credit
 * movements. Both calls are tagged as PAYMENT API calls through headers.
 */
package com.raldeno.appservice.credit

import com.raldeno.appservice.models.Page
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The template, with {user-id} still unfilled, is also sent as the X-Api-Endpoint header value.
 */
const val USER_CREDITS_PATH = "v1/users/{user-id}/credits"
const val USER_CREDIT_MOVEMENT_PATH = "v1/users/{user-id}/creditMovements"

interface CreditService {
	@GET(USER_CREDITS_PATH)
	@Headers("X-Api-Type: PAYMENT", "X-Api-Endpoint: $USER_CREDITS_PATH")
	suspend fun fetchUserCredits(
		@Path("user-id") id: String
	): List<Credit>?

	@GET(USER_CREDIT_MOVEMENT_PATH)
	@Headers("X-Api-Type: PAYMENT", "X-Api-Endpoint: $USER_CREDIT_MOVEMENT_PATH")
	suspend fun fetchUserCreditMovements(
		@Path("user-id") id: String,
		@Query("from") from: String? = null,
		@Query("to") to: String? = null,
		@Query("page") page: Int = Page.DEFAULT_NUMBER,
		@Query("pageSize") pageSize: Int = Page.DEFAULT_SIZE
	): Page<CreditMovement>?
}
