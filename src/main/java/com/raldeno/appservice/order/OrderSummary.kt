/*
 * Models an order summary as read from JSON by Moshi-generated adapters. The top-level record
 * holds order-wide totals, status lists and the shipping address. Each Item carries per-line
 * product, price, shipping and review data, and two nested enums give clearance and per-item
 * progress. Most fields are nullable so partial payloads still decode, but the non-null ids make
 * decoding fail when they are absent.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * The JSON key status fills the type field. When the totalQuantity key is missing, the generated
 * adapter uses the constructor default of 0.
 */
@JsonClass(generateAdapter = true)
data class OrderSummary(
    val checkoutOrderId: String?,
    val clearanceStatus: ClearanceStatus?,
    val currency: String?,
    val id: String,
    val items: List<Item>?,
    val orderStatuses: List<Order.Status>?,
    val personalId: Pid?,
    val shippingAddress: Address?,
    val createdDate: DateTime?,
    @Json(name = "status") val type: OrderType?,
    @NotNullInt val totalQuantity: Int = 0,
    @NullableDouble val grandTotal: Double?,
    val promotionOffers: List<Order.PromotionOffer>?
) {

    /**
     * id and productId must be present, and quantity falls back to 0 when absent. An item keeps
     * three status views: orderItemStatus, orderStatus and the local Status, with statusName
     * beside it.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        val id: String,
        val brandName: String?,
        val expectedFulfillmentDate: DateTime?, // 预期到货时间
        val images: List<Image>?,
        @NullableBool val isPreOrder: Boolean?,
        val merchant: Merchant?,
        val merchantId: String?,
        val productId: String,
        val productShortName: String?,
        val orderItemStatus: Order.Item.ItemStatus?,
        val orderStatus: Order.Status?,
        val price: ProductPrice?,
        val shippingService: ShippingOption.Service?,
        val status: Status?,
        val statusName: String?,
        @NotNullInt val quantity: Int = 0,
        val commentStatus: CommentStatus?, //评论状态
        val comment: OrderItemComments?,
        val promotionOffer: List<Order.Item.ItemPromotionOffer>?
    )

    /**
     * 关税状态
     */
    @FallbackNullEnum
    enum class ClearanceStatus {
        NOT_BEGIN, IN_PROGRESS, FINISHED,
    }

    /**
     * Each constant maps to a PascalCase wire name in both directions, for example
     * "OrderInTransit" maps to ORDER_IN_TRANSIT.
     */
    @FallbackNullEnum
    enum class Status {
        @Json(name = "ReviewingOrder") REVIEWING_ORDER,
        @Json(name = "ProcessingOrder") PROCESSING_ORDER,
        @Json(name = "OrderShipping") ORDER_SHIPPING,
        @Json(name = "OrderCollected") ORDER_COLLECTED,
        @Json(name = "InCustomsClearance") IN_CUSTOMS_CLEARANCE,
        @Json(name = "DeCustomsClearance") DE_CUSTOMS_CLEARANCE,
        @Json(name = "OrderInTransit") ORDER_IN_TRANSIT,
        @Json(name = "ArriveWareHouse") ARRIVE_WARE_HOUSE,
        @Json(name = "OrderDispatching") ORDER_DISPATCHING,
        @Json(name = "OrderReceived") ORDER_RECEIVED,
        @Json(name = "OrderDelivered") ORDER_DELIVERED,
        @Json(name = "OrderReturning") ORDER_RETURNING,
        @Json(name = "OrderReturned") ORDER_RETURNED,
        @Json(name = "OrderRefund") ORDER_REFUND,
        @Json(name = "OrderCanceled") ORDER_CANCELED
    }
}
