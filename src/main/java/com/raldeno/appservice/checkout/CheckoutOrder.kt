/*
 * Models a checkout order as Moshi reads it from JSON, with generated adapters for the order and
 * for each nested class. The order holds items, merchants, addresses, credits and totals, and each
 * nested enum maps exact wire strings to Kotlin constants through @Json names. Beyond JSON
 * mapping, the one piece of logic is Item.isPreOrder, which collapses nullable fulfillment data
 * into a plain Boolean.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.CustomerType
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.models.PromotionDetail
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.product.Product
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * The checkoutId property is read from the "id" key and merchants from "checkoutOrderMerchants".
 * If a totals key is missing from the JSON, the generated adapter uses the Kotlin default (0 or
 * 0.0). The two fields marked NullableDouble have no default and stay nullable.
 */
@JsonClass(generateAdapter = true)
data class CheckoutOrder(
    @Json(name = "id") val checkoutId: String,
    val userId: String,
    val orderId: String,
    val countryId: String?,
    val status: Status?,
    val items: List<Item>?,
    @Json(name = "checkoutOrderMerchants") val merchants: List<Merchant>?,
    val locale: String?,
    val currency: String?,
    val paymentIntentId: String?,
    val promocode: String?,
    val shippingAddress: Address?,
    val billingAddress: Address?,
    val createdDate: DateTime?,
    val updatedDate: DateTime?,
    val customerType: CustomerType?,
    val credits: List<Credit>?,
    val clickAndCollect: ClickAndCollect?,
    val promotionTip: PromotionTip?,

    @NullableBool val hadUnavailableItems: Boolean?,

    // totals
    @NotNullInt val totalQuantity: Int = 0,
    @NotNullDouble val grandTotal: Double = 0.0,
    @NotNullDouble val subTotalAmount: Double = 0.0,
    @NotNullDouble val totalDiscount: Double = 0.0,
    @NotNullDouble val totalShippingFee: Double = 0.0,
    @NotNullDouble val totalTaxes: Double = 0.0,
    @NotNullDouble val subTotalAmountExclTaxes: Double = 0.0,
    @NullableDouble val totalDomesticTaxes: Double?,
    @NullableDouble val totalCredit: Double?,
) {
    /**
     * Credit values and currency ids are kept as the raw strings from the JSON and are not parsed
     * here.
     */
    @JsonClass(generateAdapter = true)
    data class Credit(
        val userId: String?,
        val storeId: String?,
        val sourceCurrencyId: String?,
        val sourceCreditValue: String?,
        val targetCurrencyId: String?,
        val targetCreditValue: String?,
    )

    @FallbackNullEnum
    enum class Status {
        /**
         * The JSON must match these names exactly, such as "OrderCreated". The Kotlin constant
         * name ORDER_CREATED is not used for matching.
         */
        @Json(name = "Opened")
        OPENED,

        @Json(name = "Freezed")
        FREEZED,

        @Json(name = "Paid")
        PAID,

        @Json(name = "OrderCreated")
        ORDER_CREATED
    }

    /**
     * This Status is separate from the order-level Status, so an order can be PAID while one of
     * its items is NO_STOCK.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "id") val itemId: String,
        val checkoutOrderId: String?,
        val merchantId: String?,
        val merchantName: String?,
        val brandName: String?,
        val productId: String?,
        val productName: String?,
        val images: ImageGroup?,
        val labels: List<Product.Label>?,
        val price: ProductPrice?,
        val attributes: List<Product.Variant.Attribute>?,
        val creationChannel: CreationChannel?,
        val status: Status?,
        val fulfillmentInfo: FulfillmentInfo?,
        val customAttributes: String?,

        @NotNullInt val quantity: Int = 0,

        val returnRestriction: ReturnRestriction?,

        val merchantSelection: MerchantSelection?,

        val promotionDetail: PromotionDetail?,
    ) {

        val isPreOrder: Boolean
            get() {
                // Returns false when fulfillmentInfo is null or when its isPreOrder is null. For
                // example, FulfillmentInfo(null, date) gives false, and only true in the JSON
                // gives true.
                return fulfillmentInfo?.isPreOrder ?: false
            }

        @FallbackNullEnum
        enum class CreationChannel {
            @Json(name = "Catalog")
            CATALOG,

            @Json(name = "Mail")
            MAIL,

            @Json(name = "Phone")
            PHONE,
        }

        @FallbackNullEnum
        enum class Status {
            @Json(name = "Available")
            AVAILABLE,

            @Json(name = "NoStock")
            NO_STOCK,

            @Json(name = "NotEnoughStock")
            NOT_ENOUGH_STOCK,
        }

        /**
         * Both fields may be absent, so a fulfillment date can exist without any pre-order flag.
         */
        @JsonClass(generateAdapter = true)
        data class FulfillmentInfo(
            @NullableBool val isPreOrder: Boolean?,
            val fulfillmentDate: DateTime?,
        )
    }

    @JsonClass(generateAdapter = true)
    data class PromotionTip(
        val type: String?,
        val msg: String?,
    )

    /**
     * Both ids are non-null, so the generated adapter rejects a clickAndCollect object that is
     * missing either id.
     */
    @JsonClass(generateAdapter = true)
    data class ClickAndCollect(
        val merchantLocationId: String,
        val collectPointId: String
    )
}
