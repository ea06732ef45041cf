/*
 * Declares the Retrofit endpoints for working on one checkout order: creating and fetching it,
 * promo codes, shipping options and addresses, delivery bundle selection, personal-id forms and
 * clearance, tags, and charges. Each method's order-id argument fills that route's {id},
 * {order-id} or {checkout-order-id} segment, so the caller must already hold the order's id. Every
 * method except createCheckoutOrder sends a fixed X-Api-Endpoint header carrying the route
 * template, and several checkoutOrders routes also send X-Api-Type: ECOMMERCE. fetchCheckoutOrder
 * adds inclusive=enable-promotion-tip unless the caller passes another value.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.address.Address
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.appservice.shipping.ShippingOptionRequest
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

// Checkout Orders
const val CHECKOUT_ORDER_CREATE_PATH = "v1/app-checkout-orders"
/**
 * The methods below repeat these strings as literals in their annotations instead of referring to
 * the constants, so editing a constant does not change any request.
 */
const val CHECKOUT_ORDER_FETCH_PATH = "v1/app-checkout-orders/{id}"
/**
 * The update path uses the camel-case checkoutOrders prefix, like the tags, shipping-option,
 * delivery-bundle and charge paths below, while create and fetch use app-checkout-orders.
 */
const val CHECKOUT_ORDER_UPDATE_PATH = "v1/checkoutOrders/{id}"

// PID
const val CHECKOUT_ORDER_PID_PATH = "v1/checkout-orders/{order-id}/personal-id"
const val CHECKOUT_ORDER_CLEARANCE_STATUS_FETCH_PATH = "v1/checkout-orders/{order-id}/clearance-status"

// TAGS
const val CHECKOUT_ORDER_TAGS_PATH = "v1/checkoutOrders/{id}/tags"

// Shipping Options
const val CHECKOUT_SHIPPING_OPTIONS_PATH = "v1/checkoutOrders/{id}/shippingOptions"

// Delivery Bundles
const val CHECKOUT_ORDER_DELIVER_BUNDLES_PATH = "v1/checkoutOrders/{order-id}/deliveryBundles"
/**
 * Both placeholders must be filled: the second names a single bundle under the order.
 */
const val CHECKOUT_ORDER_DELIVER_BUNDLE_UPDATE_PATH = "v1/checkoutOrders/{order-id}/deliveryBundles/{delivery-bundle-id}"

// Promo Code
const val CHECKOUT_PROMO_CODES_PATH = "v1/app-checkout-orders/{id}/promo-codes"
/**
 * The singular path is the target for applying (PUT) and removing (DELETE) the order's code. The
 * plural path above lists codes.
 */
const val CHECKOUT_PROMO_CODE_PATH = "v1/app-checkout-orders/{id}/promo-code"

// Address
const val CHECKOUT_BILLING_ADDRESS_PATH = "v1/app-checkout-orders/{id}/addresses/billing"
/**
 * Billing and shipping addresses are separate sub-resources and are patched one at a time.
 */
const val CHECKOUT_SHIPPING_ADDRESS_PATH = "v1/app-checkout-orders/{id}/addresses/shipping"

// Charge Order
const val CHECKOUT_ORDER_CHARGE_PATH = "v1/checkoutOrders/{id}/charges"
/**
 * A charge is addressed under its checkout order, so a status lookup needs both ids.
 */
const val CHECKOUT_ORDER_CHARGE_STATUS_PATH = "v1/checkoutOrders/{checkout-order-id}/charges/{charge-order-id}"

/**
 * Retrofit builds the implementation at runtime from these annotations. Every method suspends, and
 * any method that does not return Response reports a non-2xx status by throwing rather than
 * returning a value.
 */
interface CheckoutService {

    // Promo Code
    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}/promo-code")
    @PUT("v1/app-checkout-orders/{id}/promo-code")
    suspend fun applyPromoCode(@Path("id") orderId: String, @Body code: CheckoutRequest.PromoCode): CheckoutOrder

    /**
     * Both apply and delete return the refreshed CheckoutOrder, so the response can replace held
     * order state without another fetch.
     */
    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}/promo-code")
    @DELETE("v1/app-checkout-orders/{id}/promo-code")
    suspend fun deletePromoCode(@Path("id") orderId: String): CheckoutOrder

    /**
     * This route is plural, unlike the apply and delete routes above.
     */
    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}/promo-codes")
    @GET("v1/app-checkout-orders/{id}/promo-codes")
    suspend fun fetchPromoCodes(@Path("id") orderId: String): List<PromoCode>

    // Shipping Options
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{id}/shippingOptions")
    @GET("v1/checkoutOrders/{id}/shippingOptions")
    suspend fun fetchShippingOptions(@Path("id") orderId: String): List<ShippingOption>

    /**
     * With no return value, success shows only as the absence of an exception. Call
     * fetchShippingOptions again to read the result.
     */
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{id}/shippingOptions")
    @PUT("v1/checkoutOrders/{id}/shippingOptions")
    suspend fun updateShippingOptions(@Path("id") orderId: String, @Body options: List<ShippingOptionRequest>)

    // Delivery Bundles
    @Headers("X-Api-Endpoint: v1/checkoutOrders/{order-id}/deliveryBundles")
    @GET("v1/checkoutOrders/{order-id}/deliveryBundles")
    suspend fun fetchDeliveryBundles(@Path("order-id") orderId: String): List<DeliveryBundle>

    @Headers("X-Api-Endpoint: v1/checkoutOrders/{order-id}/deliveryBundles/{delivery-bundle-id}")
    @PATCH("v1/checkoutOrders/{order-id}/deliveryBundles/{delivery-bundle-id}")
    @JvmSuppressWildcards
    suspend fun selectCheckoutOrderDeliveryBundle(
        @Path("order-id") orderId: String,
        @Path("delivery-bundle-id") deliveryBundleId: String,
        @Body request: List<Map<String, Any>> = listOf(mapOf(
            "op" to "replace",
            "path" to "/isSelected",
            "value" to "true"
        ))
    ): Response<Unit>

    // Checkout Order
    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}")
    @GET("v1/app-checkout-orders/{id}")
    suspend fun fetchCheckoutOrder(
        @Path("id") orderId: String,
        @Query("inclusive") inclusive: String = "enable-promotion-tip"
    ): CheckoutOrder

    @POST("v1/app-checkout-orders")
    suspend fun createCheckoutOrder(@Body request: CheckoutRequest): CheckoutOrder

    // TAGS
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{id}/tags")
    @GET("v1/checkoutOrders/{id}/tags")
    suspend fun fetchOrderTags(@Path("id") orderId: String): List<String>

    /**
     * The whole tag list is sent as the body.
     */
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{id}/tags")
    @PUT("v1/checkoutOrders/{id}/tags")
    suspend fun updateOrderTags(@Path("id") orderId: String, @Body tags: List<String>)

    // Address
    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}/addresses/billing")
    @PATCH("v1/app-checkout-orders/{id}/addresses/billing")
    suspend fun updateBillingAddress(@Path("id") orderId: String, @Body address: CheckoutRequest.Address): Address?

    @Headers("X-Api-Endpoint: v1/app-checkout-orders/{id}/addresses/shipping")
    @PATCH("v1/app-checkout-orders/{id}/addresses/shipping")
    suspend fun updateShippingAddress(@Path("id") orderId: String, @Body address: CheckoutRequest.Address): CheckoutOrder

    /**
     * This PATCHes the order resource itself at the CHECKOUT_ORDER_UPDATE_PATH route and returns
     * nothing. The billing call above returns Address? and the shipping call returns
     * CheckoutOrder.
     */
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{id}")
    @PATCH("v1/checkoutOrders/{id}")
    suspend fun updateEcommerceAddress(@Path("id") orderId: String, @Body ecommerceAddress: CheckoutRequest.EcommerceAddress)

    // PID
    @Headers("X-Api-Endpoint: v1/checkout-orders/{order-id}/personal-id")
    @GET("v1/checkout-orders/{order-id}/personal-id")
    suspend fun fetchOrderPid(@Path("order-id") orderId: String): CheckoutOrderPid

    /**
     * The response decodes into a receipt type, not the CheckoutOrderPid that fetchOrderPid
     * returns.
     */
    @Headers("X-Api-Endpoint: v1/checkout-orders/{order-id}/personal-id")
    @PATCH("v1/checkout-orders/{order-id}/personal-id")
    suspend fun updateOrderPid(@Path("order-id") orderId: String, @Body formCheckout: CheckoutRequest.PidForm): CheckoutOrderPidReceipt

    /**
     * Clearance status has its own route, separate from the personal-id resource.
     */
    @Headers("X-Api-Endpoint: v1/checkout-orders/{order-id}/clearance-status")
    @GET("v1/checkout-orders/{order-id}/clearance-status")
    suspend fun fetchClearanceStatus(@Path("order-id") orderId: String): PidClearance

    // Charge Order
    @Headers("X-Api-Endpoint: v1/checkoutOrders/{id}/charges")
    @POST("v1/checkoutOrders/{id}/charges")
    suspend fun createChargeOrder(@Path("id") orderId: String, @Body request: ChargeOrderRequest): ChargeOrder

    @GET("v1/checkoutOrders/{checkout-order-id}/charges/{charge-order-id}")
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: v1/checkoutOrders/{checkout-order-id}/charges/{charge-order-id}")
    suspend fun fetchChargeOrderStatus(
        @Path("checkout-order-id") checkoutOrderId: String,
        @Path("charge-order-id") chargeOrderId: String
    ): ChargeOrderStatus
}
