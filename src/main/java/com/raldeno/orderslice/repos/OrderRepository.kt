package com.raldeno.orderslice.repos

import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.currency.Currency
import com.raldeno.appservice.currency.CurrencyService
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.order.Inclusive
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.appservice.order.OrderItemCommentsForm
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.appservice.order.OrderReturnOption
import com.raldeno.appservice.order.OrderReturnRequest
import com.raldeno.appservice.order.OrderService
import com.raldeno.appservice.order.OrderSummary
import com.raldeno.appservice.order.OrderTracking
import com.raldeno.appservice.order.OrderType
import com.raldeno.appservice.order.ReturnPickupCapability
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductService
import com.raldeno.orderslice.models.CurrencyCache
import com.raldeno.orderslice.models.ORDER_LIST_DEFAULT_SIZE
import com.raldeno.orderslice.models.OrderItem
import com.raldeno.orderslice.models.currencyList
import org.joda.time.DateTime

class OrderRepository(
        private val orderService: OrderService = ApiClient.retrofit.create(OrderService::class.java),
        private val productService: ProductService = ApiClient.retrofit.create(ProductService::class.java)
) {
    suspend fun createOrderItemComments(orderId: String, orderItemId: String, form: OrderItemCommentsForm) {
        val response = orderService.submitOrderItemComments(orderId, orderItemId, form)
        response.parse
    }

    suspend fun createReturn(request: OrderReturnRequest) = orderService.createOrderReturn(request)

    suspend fun fetchReturnDocument(returnId: String, referenceType: OrderReturn.Reference.Type) = orderService.fetchReturnReference(returnId, referenceType)

    /**
     * The cache is refetched whenever it is null or empty, so an empty server list is requested
     * again on every call. The result is read back from the cache.
     */
    suspend fun fetchCurrencies(): List<CurrencyCache>? {
        val cache = MemoryCache.currencyList
        if(cache.isNullOrEmpty()) {
            val service = ApiClient.retrofit.create(CurrencyService::class.java)
            val currencies: List<Currency> = service.getCurrencies()

            val currencyList = currencies.map { CurrencyCache(it) }
            MemoryCache.currencyList = currencyList
        }
        return MemoryCache.currencyList
    }

    /**
     * Fetch order detail info.
     *
     * @param orderId: Identity of order.
     */
    suspend fun fetchOrderDetail(orderId: String, size: List<Int>? = null): Order {
        // Sizes are sent as one comma-joined string, so [100, 200] becomes "100,200".
        return orderService.fetchOrderDetail(orderId, size?.joinToString(","), true)
    }

    suspend fun fetchOrderItemComments(orderId: String, orderItemId: String): OrderItemComments {
        return orderService.fetchOrderItemComments(orderId, orderItemId)
    }

    /**
     * Get a paged list of orders.
     *
     * @param orderType: Order type
     * @param page: Page number
     * @param pageSize: Page size
     * @param inclusive: Additional parts to include in the response, sent joined with commas
     */
    suspend fun fetchOrderList(
            orderType: OrderType? = null,
            page: Int = 1,
            pageSize: Int = ORDER_LIST_DEFAULT_SIZE,
            inclusive: Set<Inclusive>? = setOf(Inclusive.TRACKING_STATUS)
    ): Page<OrderSummary> {
        // Hidden orders are always requested. The inclusive parts are comma-joined, and the
        // default asks only for tracking status.
        return orderService
                .fetchOrderList(orderType, page, pageSize, inclusive?.joinToString(","), showHidden = true)
    }

    /**
     * Get a list of a return action which has been performed on the order.
     *
     * @param orderId: Identity of order.
     */
    suspend fun fetchOrderReturns(orderId: String): List<OrderReturn> {
        return orderService.fetchOrderReturns(orderId)
    }

    suspend fun fetchReturn(returnId: String): OrderReturn {
        return orderService.fetchOrderReturn(returnId)
    }

    /**
     * Get a list of return options which are available for the order.
     *
     * @param orderId: Identity of order.
     */
    suspend fun fetchReturnOptions(orderId: String): List<OrderReturnOption> {
        return orderService.fetchOrderReturnOptions(orderId)
    }

    suspend fun fetchOrderTracking(trackingNumber: String): OrderTracking {
        return orderService.fetchOrderTracking(trackingNumber)
    }

    /**
     * Request to product service to get detail product info by product id.
     *
     * @param productId String. Product unique identity.
     * @return Product. Product detail object.
     */
    suspend fun fetchProduct(productId: String): Product {
        // With no user, or a null flag, the request is not marked as a return request.
        val account = accountRepo.user
        return productService.fetchProductDetail(
                productId,
                inclusive = "out-of-stock,content",
                isReturnUser = account?.isReturnUser == true
        )
    }

    suspend fun fetchPickupCapabilities(
            returnId: String,
            dates: List<DateTime>
    ): List<ReturnPickupCapability> {
        // Each date is formatted as year-month-day and joined with commas, and an empty list gives
        // an empty string.
        val pipeDays = dates.joinToString(",") { it.toString("yyyy-MM-dd") }
        return orderService.fetchPickupDays(returnId, pipeDays)
    }

    /**
     * Each entry maps to one OrderItem, and page order is kept.
     */
    fun toOrderItems(orderPage: Page<OrderSummary>): List<OrderItem> = orderPage.entries.map { OrderItem.fromOrderSummary(it) }
}
