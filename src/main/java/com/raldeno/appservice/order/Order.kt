/*
 * Models one order as it is read from JSON by Moshi's generated adapters: order-level totals and
 * addresses, the merchants involved, and a list of line items, each with its own status, price,
 * return rules and promotions. Nested enums turn the server's PascalCase status strings into
 * constants through their Json names. Nullable fields accept missing or null values, while the
 * numeric totals and item quantity use Kotlin defaults of zero when their key is absent.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.CustomerType
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * The id has no default and is not nullable, so the generated adapter fails the whole parse if id
 * is missing or null; every other property can be absent.
 */
@JsonClass(generateAdapter = true)
data class Order(
    val checkoutOrderId: String?,
    val createdDate: DateTime?,
    val currency: String?,
    val customerType: CustomerType?,
    val id: String,
    val items: List<Item>?,
    val merchants: List<Merchant>?,
    val paymentId: String?,
    val promocode: String?,
    val shippingAddress: Address?,
    val updatedDate: DateTime?,
    @NotNullInt val totalQuantity: Int = 0,
    @NotNullDouble val totalTaxes: Double = 0.0,
    @NotNullDouble val totalShippingFee: Double = 0.0,
    @NotNullDouble val totalDomesticTaxes: Double = 0.0,
    @NotNullDouble val totalDiscount: Double = 0.0,
    @NotNullDouble val subTotalAmount: Double = 0.0,
    @NotNullDouble val subTotalAmountExclTaxes: Double = 0.0,
    @NotNullDouble val credit: Double = 0.0,
    @NotNullDouble val grandTotal: Double = 0.0,
    val promotionOffers: List<PromotionOffer>?,
    val feedbacks: List<FeedbackSummary>?
) {

    /**
     * Order-level lifecycle status, also read per item through Item.orderStatus.
     */
    @FallbackNullEnum
    enum class Status {
        /**
         * Each Json name must match the server string exactly, case included, since Moshi compares
         * it literally; only the constant name can be renamed freely.
         */
        @Json(name = "CheckingStock") CHECKING_STOCK,
        @Json(name = "ProcessingPayment") PROCESSING_PAYMENT,
        @Json(name = "Packaging") PACKAGING,
        @Json(name = "Awb") AWB,
        @Json(name = "PreparingToDispatch") PREPARING_TO_DISPATCH,
        @Json(name = "InTransit") IN_TRANSIT,
        @Json(name = "CollectInStore") COLLECT_IN_STORE,
        @Json(name = "ReadyToCollect") READY_TO_COLLECT,
        @Json(name = "Cancelled") CANCELLED,
        @Json(name = "Returned") RETURNED,
        @Json(name = "Delivered") DELIVERED
    }

    /**
     * Groups the shipping discounts for one merchant order, tied to it by merchantOrderCode.
     */
    @JsonClass(generateAdapter = true)
    data class PromotionOffer(
        val shippingOffers: List<ShippingOffer>?,
        val merchantOrderCode: String?
    ) {
        @JsonClass(generateAdapter = true)
        data class ShippingOffer(
            val discount: Double?
        )
    }

    /**
     * Shared by Order and Item, so feedback can be attached at either level.
     */
    @JsonClass(generateAdapter = true)
    data class FeedbackSummary(
        val type: String?,
        val sourceId: String?,
        val questionSheetId: String?,
        val answerSheetSubmittedDate: DateTime?
    )

    /**
     * Line items carry three separate status fields: status uses Item.Status, orderStatus uses the
     * order enum and orderItemStatus uses ItemStatus.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        val attributes: List<Product.Variant.Attribute>?,
        val brandName: String?,
        val creationChannel: String?,
        val expectedFulfillmentDate: DateTime?,
        val id: String,
        @NullableBool val isPreOrder: Boolean?,
        val images: List<Image>?,
        val merchantId: String?,
        val merchantOrderId: String?,
        val status: Status?,
        val statusName: String?,
        val orderStatus: Order.Status?,
        val orderItemStatus: ItemStatus?,
        val price: ProductPrice?,
        val productId: String?,
        val productName: String?,
        val returnRestriction: ReturnRestriction?,
        val shipping: ShippingOption.Service?,
        @NotNullInt val quantity: Int = 0,
        @NullableBool val returnAvailable: Boolean?,
        val commentStatus: CommentStatus?,
        val comment: OrderItemComments?,
        val promotionOffer: List<ItemPromotionOffer>?,
        val feedbacks: List<FeedbackSummary>?
    ) {

        /**
         * Inside Item this name shadows Order.Status, which is why orderStatus spells out
         * Order.Status in full.
         */
        @FallbackNullEnum
        enum class Status {
            @Json(name = "ReviewingOrder") REVIEWING_ORDER,
            @Json(name = "ProcessingOrder") PROCESSING_ORDER,
            @Json(name = "OrderShipping") ORDER_SHIPPING,
            @Json(name = "ShippedToPartner") SHIPPED_TO_PARTNER,
            @Json(name = "ClickAndCollect") CLICK_AND_COLLECT,
            @Json(name = "ReadyToCollect") READY_TO_COLLECT,
            @Json(name = "OrderCanceled") ORDER_CANCELED,
            @Json(name = "OutOfStock") OUT_OF_STOCK,
            @Json(name = "OrderCollected") ORDER_COLLECTED,
            @Json(name = "OrderDelivered") ORDER_DELIVERED,
            @Json(name = "OrderCompleted") ORDER_COMPLETED,
            @Json(name = "ReturnRequested") RETURN_REQUESTED,
            @Json(name = "ReturnReturning") RETURN_RETURNING,
            @Json(name = "OrderReturned") ORDER_RETURNED,
            @Json(name = "OrderRefund") ORDER_REFUND,
            @Json(name = "ReturnRefused") RETURN_REFUSED,
            @Json(name = "ReturnCancelled") RETURN_CANCELLED
        }

        /**
         * Stock and return handling state for a single item, separate from its fulfilment status.
         */
        @FallbackNullEnum
        enum class ItemStatus {
            @Json(name = "None") NONE,
            @Json(name = "OutOfStock") OUT_OF_STOCK,
            @Json(name = "WithStock") WITH_STOCK,
            /**
             * The wire names here are spelled differently from the constants, so the Json values
             * must be kept as they are for these two entries to parse.
             */
            @Json(name = "ReturnWithShippinCost") RETURN_WITH_SHIPPING_COST,
            @Json(name = "ReturnWithoutShippinCost") RETURN_WITHOUT_SHIPPING_COST,
            @Json(name = "SuggestAlternative") SUGGEST_ALTERNATIVE,
            @Json(name = "Canceled") CANCELED
        }

        /**
         * Holds a list of value discounts for the item, each with a nullable amount.
         */
        @JsonClass(generateAdapter = true)
        data class ItemPromotionOffer(
            val valueOffers: List<ValueOffer>?
        ) {
            @JsonClass(generateAdapter = true)
            data class ValueOffer(
                val discount: Double?
            )
        }

        /**
         * Reason a return is blocked for this item; NONE is a value received from the server, not
         * the same as a null field.
         */
        @FallbackNullEnum
        enum class ReturnRestriction {
            @Json(name = "None") NONE,
            @Json(name = "BlockedByWorkflow") BLOCKED_BY_WORKFLOW,
            @Json(name = "BlockedByThresholdValue") BLOCKED_BY_THRESHOLD_VALUE,
            @Json(name = "BlockDomestic") BLOCK_DOMESTIC,
            @Json(name = "BlockDangerousMaterials") BLOCK_DANGEROUS_MATERIALS,
            @Json(name = "BlockedBySystemFault") BLOCKED_BY_SYSTEM_FAULT
        }
    }
}
