/*
 * Models a shopping bag read from JSON through Moshi generated adapters. A Bag holds its totals
 * and offers in Summary, its shipping estimates and its line Items, and each Item carries product,
 * merchant, price, promotion and size data. The nested types mirror the nested JSON objects. Size
 * variants are derived once, at construction, from the attribute lists present at that moment.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.models.PromotionDetail
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class Bag(
    val id: String,
    val userId: String?,
    val countryId: String?,
    val currency: String?,
    val bagSummary: Summary?,
    val estimatedShipping: List<ShippingOption>?,
    @NotNullInt val count: Int = 0,
    @NullableBool val hadUnavailableItems: Boolean?
) {

    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode, toString
     * and copy ignore it; a copy starts with null items and must be reassigned.
     */
    var items: List<Item>? = null

    /**
     * Each monetary total defaults to 0.0 when the constructor is called without it; grandTotal is
     * taken as given and is not computed from the other amounts here.
     */
    @JsonClass(generateAdapter = true)
    data class Summary(
        val currency: String?,
        val dateCreated: DateTime?,
        val dateUpdated: DateTime?,
        val nextLevelPromotion: NextLevelPromotion?,
        val currentOffers: List<CurrentOffer>?,
        @NotNullDouble val subTotalAmount: Double = 0.0,
        @NotNullDouble val totalDiscount: Double = 0.0,
        @NotNullDouble val totalShippingFee: Double = 0.0,
        @NotNullDouble val totalTaxes: Double = 0.0,
        @NotNullDouble val grandTotal: Double = 0.0,
        @NotNullDouble val subTotalAmountExclTaxes: Double = 0.0
    ) {
        /**
         * Describes the next promotion tier; discount, thresholdValue and gapAmount are stored as
         * given, with no relation between them checked here.
         */
        @JsonClass(generateAdapter = true)
        data class NextLevelPromotion(
            val alias: String?,
            val discountType: DiscountType?,
            @NotNullDouble val discount: Double = 0.0,
            @NotNullDouble val thresholdValue: Double = 0.0,
            @NotNullDouble val gapAmount: Double = 0.0
        )

        @JsonClass(generateAdapter = true)
        data class CurrentOffer(
            val alias: String?,
            val discountType: DiscountType?,
            @NotNullDouble val discount: Double = 0.0,
            @NotNullDouble val thresholdValue: Double = 0.0,
            val offerVersionId: String?,
            val promotionVersionId: String?
        )

        @FallbackNullEnum
        enum class DiscountType {
            @Json(name = "PercentOff")
            PERCENT_OFF,

            @Json(name = "MoneyOff")
            MONEY_OFF
        }
    }

    @JsonClass(generateAdapter = true)
    data class Item(
        val id: String,
        val productId: String?,
        val productName: String?,
        val productDescription: String?,
        val merchantId: String?,
        val merchantName: String?,
        val merchant: Merchant?,
        val brandId: String?,
        val brandName: String?,
        val price: ProductPrice?,

        val images: ImageGroup?,
        val attributes: List<Product.Variant.Attribute>?,
        val promotions: List<PromoCode>?,
        val tag: Product.Tag?,
        val labels: List<Product.Label>?,
        val dragonLabels: List<Product.DragonLabel>?,
        val sizeQuantities: List<SizeQuantity>?,

        val dateCreated: DateTime?,
        var discount: Discount?,
        @NotNullInt val quantity: Int = 0,
        @NullableBool val isAvailable: Boolean?,
        val returnRestriction: ReturnRestriction?,
        val merchantSelection: MerchantSelection?,
        val promotionDetail: PromotionDetail?,
        @NullableBool val isPreOrder: Boolean?
    ) {
        /**
         * Computed once from attributes and kept outside data-class equality; copy with new
         * attributes still recomputes it, because copy runs the constructor.
         */
        val sizeVariant: SizeVariant? =
            SizeVariant.fromAttributes(attributes)

        @JsonClass(generateAdapter = true)
        data class Discount(@NotNullDouble val discountValue: Double = 0.0)

        @JsonClass(generateAdapter = true)
        data class SizeQuantity(
            val attributes: List<Product.Variant.Attribute>?,
            @NotNullInt val quantity: Int = 0
        ) {
            // Derived from this entry's own attributes, independently of the enclosing item's
            // sizeVariant.
            val sizeVariant: SizeVariant? =
                SizeVariant.fromAttributes(attributes)
        }
    }

    /**
     * Wraps a bare count as its own JSON object; unlike Bag.count, it has no default and must be
     * supplied.
     */
    @JsonClass(generateAdapter = true)
    data class Count(val count: Int)
}
