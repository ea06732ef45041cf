/*
 * Models a product summary that Moshi decodes from JSON through generated adapters, with the
 * brand, images, sizes, promotions and marketing channel nested inside it. Several numeric and
 * boolean fields carry annotations from the app's Moshi kit. After construction, the init block
 * settles the final id from the two id fields.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.PriceType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductSummary(
        var id: String? = null,
        val productId: String? = null,
        val shortDescription: String?,
        val gender: GenderType?,
        val image: String?,
        val images: List<Image>?,
        val brand: Brand?,
        val brandId: String?,
        val brandName: String?,
        val merchantId: String?,
        val source: String?,
        val tag: Product.Tag?,
        val priceType: PriceType?,
        val departmentId: String?,
        val currencyIsoCode: String?,
        val labels: List<Product.Label>?,
        val dragonLabels: List<Product.DragonLabel>?,
        val availableAt: List<String>?,
        val availableSizes: List<AvailableSize>?,
        @NotNullInt val quantity: Int = 0,
        @NotNullDouble val price: Double = 0.0,
        @NotNullDouble val priceWithoutDiscount: Double = 0.0,
        @NullableBool val isExclusive: Boolean?,
        @NullableBool val isCustomizable: Boolean?,
        @NullableBool val isOwnedByTenant: Boolean?,
        @NullableBool val hasSimilarProducts: Boolean?,
        @NullableBool val isRecommendedProduct: Boolean?,
        @NullableDouble val promotionPercentage: Double?,
        val promotions: List<PromotionItem>?,
        val marketingChannel: MarketingChannel?
) {
    /**
     * id is declared var only so this block can reassign it, and the explicit id wins. For
     * example, id null with productId "p7" gives id "p7", while both null leave id null. The
     * resolved id is what equals and hashCode see.
     */
    init {
        // Fall back to the product id when no id is given
        this.id = id ?: productId
    }

    /**
     * scaleId is non-null, so Moshi's generated adapter fails the decode when a size entry has a
     * missing or null scaleId.
     */
    @JsonClass(generateAdapter = true)
    data class AvailableSize(
            val scaleId: String,
            val size: String?
    )

    @JsonClass(generateAdapter = true)
    data class PromotionItem(
            val id: String?,
            val displayName: String?
    )

    @FallbackNullEnum
    enum class MarketingChannel {
        @Json(name = "MediaSolutionSales")
        MEDIA_SOLUTION_SALES,
        @Json(name = "MediaSolutionSalesFake")
        MEDIA_SOLUTION_SALES_FAKE,
    }
}
