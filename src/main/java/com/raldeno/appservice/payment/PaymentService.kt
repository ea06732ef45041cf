/*
 * Declares the Retrofit endpoints for payment tokens, methods, installments, card types, credit
 * balance and payment intents, and keeps their relative path templates as top-level constants.
 * Retrofit fills each {placeholder} from the matching @Path argument and adds each @Query value
 * that is not null. Most calls also tag the request with X-Api-Type and X-Api-Endpoint headers,
 * and the X-Api-Endpoint header carries the template with its placeholders unfilled. Suspend
 * functions that return a body type throw on a non-2xx response, while updateChargeOrder returns
 * Response, so its caller reads the status itself.
 */
package com.raldeno.appservice.payment

import com.raldeno.appservice.checkout.ChargeOrder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.ResponseBody

interface PaymentService {

    @GET(PAYMENT_FETCH_TOKENS_PATH)
    @Headers(
        "X-Api-Type: PAYMENT",
        "X-Api-Endpoint: $PAYMENT_FETCH_TOKENS_PATH"
    )
    /**
     * mergeCreditCards is sent as false unless the caller passes true, and a null checkoutOrderId
     * leaves that query parameter out.
     */
    suspend fun fetchPaymentTokens(
        @Path("user-id") userId: String,
        @Query("checkoutOrderId") checkoutOrderId: String?,
        @Query("mergeCreditCards") mergeCreditCards: Boolean = false
    ): List<PaymentToken>

    @DELETE(PAYMENT_DELETE_TOKEN_PATH)
    @Headers(
        "X-Api-Type: PAYMENT",
        "X-Api-Endpoint: $PAYMENT_DELETE_TOKEN_PATH"
    )
    suspend fun deletePaymentToken(
        @Path("user-id") userId: String,
        @Path("token-id") tokenId: String
    )

    @POST(PAYMENT_CREDIT_BALANCE_PATH)
    @Headers("X-Api-Type: PAYMENT")
    suspend fun submitCreditBalance(@Body request: CreditBalanceRequest): CreditBalance

    @PATCH(PAYMENT_INTENT_CHARGE_ORDER_PATH)
    @Headers(
        "X-Api-Type: PAYMENT",
        "X-Api-Endpoint: $PAYMENT_INTENT_CHARGE_ORDER_PATH"
    )
    suspend fun updateChargeOrder(
        @Path("intent-id") intentId: String,
        @Path("charge-order-id") chargeOrderId: String,
        @Body request: List<ChargeOrder.Operation>
    ): Response<Unit>

    /**
     * Unlike the other calls, this one sends no X-Api headers. The amount is written with Double's
     * string form, so 150.0 goes out as amount=150.0.
     */
    @GET(PAYMENT_INSTALLMENTS_PATH)
    suspend fun fetchInstallments(
        @Query("type") type: Installment.Type,
        @Query("amount") amount: Double,
        @Query("checkout-order-id") checkoutOrderId: String?
    ): List<Installment>

    @GET(PAYMENT_METHODS_PATH)
    @Headers("X-Api-Type: PAYMENT")
    suspend fun fetchPaymentMethods(
        @Query("checkoutOrderId") checkoutOrderId: String?,
        @Query("mergeCreditCards") mergeCreditCards: Boolean = false
    ): List<PaymentMethod>

    @POST(PAYMENT_INSTRUMENTS_PATH)
    @Headers(
        "X-Api-Type: PAYMENT",
        "X-Api-Endpoint: $PAYMENT_INSTRUMENTS_PATH"
    )
    /**
     * Returns the raw ResponseBody, which leaves parsing and closing it to the caller.
     */
    suspend fun createInstrument(
        @Path("intent-id") intentId: String,
        @Body request: InstrumentRequest
    ): ResponseBody

    @GET(PAYMENT_CARD_TYPE_PATH)
    @Headers("X-Api-Type: PAYMENT")
    suspend fun fetchCardType(
        @Query("cardNumberPrefix") cardNumberPrefix: String
    ): CreditCard.TypeData

    /**
     * Uses the same instruments path as createInstrument, and with the default null instrumentId
     * the id query parameter is left out.
     */
    @GET(PAYMENT_INSTRUMENTS_PATH)
    @Headers("X-Api-Endpoint: $PAYMENT_INSTRUMENTS_PATH")
    suspend fun fetchInstruments(
        @Path("intent-id") intentId: String,
        @Query("id") instrumentId: String? = null
    ): List<Instrument>
}

const val PAYMENT_FETCH_TOKENS_PATH = "v1/users/{user-id}/tokens"
const val PAYMENT_DELETE_TOKEN_PATH = "v1/users/{user-id}/tokens/{token-id}"
const val PAYMENT_METHODS_PATH = "v1/payments/methods"
const val PAYMENT_CREDIT_BALANCE_PATH = "v1/creditBalance"
const val PAYMENT_INSTALLMENTS_PATH = "v1/payments/installments"
const val PAYMENT_INSTRUMENTS_PATH = "v1/payments/intents/{intent-id}/instruments"
const val PAYMENT_INTENT_CHARGE_ORDER_PATH =
        "v1/payments/intents/{intent-id}/charges/{charge-order-id}"
const val PAYMENT_CARD_TYPE_PATH = "v1/payments/cardType"
