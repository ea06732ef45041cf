/*
 * Declares the order and return endpoints for Retrofit, which builds the implementation and turns
 * each suspend method into one HTTP call whose JSON body is decoded into the return type. Paths
 * come from the constants in OrderServiceKt. Each {placeholder} is filled from the matching @Path
 * parameter, so a parameter name and its placeholder must agree. Methods returning a plain body
 * type throw on a non-success status, while submitOrderItemComments returns Response and leaves
 * the status check to the caller.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.models.Page
import kotlin.Unit
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderService {

    @GET(ORDER_SUMMARIES_PATH)
    suspend fun fetchOrderSummaries(): OrderSummaries

    @GET(ORDER_ITEMS_PATH)
    suspend fun fetchOrderItems(): OrderItems

    /**
     * Null query arguments such as status, inclusive or image-sizes are left out of the URL, but
     * the two booleans are always sent.
     */
    @GET(ORDER_LIST_PATH)
    suspend fun fetchOrderList(
        @Query("status") orderType: OrderType? = null,
        @Query("page") page: Int = Page.DEFAULT_NUMBER,
        @Query("page-size") pageSize: Int = Page.DEFAULT_SIZE,
        @Query("inclusive") inclusive: String? = null,
        @Query("image-sizes") imageSize: String? = null,
        @Query("no-merge") noMerge: Boolean = false,
        @Query("show-hidden") showHidden: Boolean = false,
    ): Page<OrderSummary>

    @Headers("X-Api-Endpoint: $ORDER_DETAIL_PATH")
    @GET(ORDER_DETAIL_PATH)
    suspend fun fetchOrderDetail(
        @Path("id") orderId: String,
        @Query("image-sizes") imageSize: String? = null,
        @Query("no-merge") noMerge: Boolean = false
    ): Order

    @Headers("X-Api-Endpoint: $ORDER_RETURN_OPTIONS_PATH")
    @GET(ORDER_RETURN_OPTIONS_PATH)
    suspend fun fetchOrderReturnOptions(@Path("id") orderId: String): List<OrderReturnOption>

    @GET(ORDER_TRACKING_PATH)
    suspend fun fetchOrderTracking(@Query("tracking-numbers") trackingNumbers: String): OrderTracking

    @Headers("X-Api-Endpoint: $ORDER_RETURN_PATH")
    @GET(ORDER_RETURN_PATH)
    suspend fun fetchOrderReturns(@Path("id") orderId: String): List<OrderReturn>

    @Headers("X-Api-Endpoint: $ORDER_RETURN_DETAIL_PATH")
    @GET(ORDER_RETURN_DETAIL_PATH)
    suspend fun fetchOrderReturn(@Path("return-id") returnId: String): OrderReturn

    /**
     * Returns the raw body unparsed, and the caller reads it and must close it to release the
     * connection.
     */
    @Headers("X-Api-Endpoint: $ORDER_RETURN_REFERENCE_PATH")
    @GET(ORDER_RETURN_REFERENCE_PATH)
    suspend fun fetchReturnReference(
        @Path("return-id") returnId: String,
        @Path("reference-type") returnType: OrderReturn.Reference.Type
    ): ResponseBody

    @Headers("X-Api-Endpoint: $ORDER_RETURN_PICKUP_CAPABILITIES_PATH")
    @GET(ORDER_RETURN_PICKUP_CAPABILITIES_PATH)
    suspend fun fetchPickupDays(
        @Path("return-id") returnId: String,
        @Query("limit-dates") limitDates: String
    ): List<ReturnPickupCapability>

    @POST(CREATE_ORDER_RETURN_PATH)
    suspend fun createOrderReturn(@Body returnRequest: OrderReturnRequest): OrderReturn

    @Headers("X-Api-Endpoint: $ORDER_ITEM_COMMENTS_PATH")
    @GET(ORDER_ITEM_COMMENTS_PATH)
    suspend fun fetchOrderItemComments(
        @Path("order-id") orderId: String,
        @Path("order-item-id") orderItemId: String
    ): OrderItemComments

    @Headers("X-Api-Endpoint: $ORDER_ITEM_COMMENTS_PATH")
    @POST(ORDER_ITEM_COMMENTS_PATH)
    suspend fun submitOrderItemComments(
        @Path("order-id") orderId: String,
        @Path("order-item-id") orderItemId: String,
        @Body form: OrderItemCommentsForm
    ): Response<Unit>
}
