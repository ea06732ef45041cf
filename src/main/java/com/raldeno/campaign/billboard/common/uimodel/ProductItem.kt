/*
 * Maps a ranking product into a product row bound to productItemResId. The companion conversion
 * copies the text and price fields and turns a missing brand or description into an empty string.
 * It then sets the wish list flag on the finished item.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.marketing.RankingProduct

/**
 * Non-persistable data object used to bind data
 */
data class ProductItem(
    val productId: String,
    val coverUrl: String?,
    val brandName: String,
    val productName: String,
    val billboardLabel: String? = null,
    val strikeThruPrice: Double?,
    val displayPrice: Double?,
    val listingType: String?,
    val shouldHideBrandName: Boolean,
    var isSelected: Boolean = false,
) : ItemListingUIModel(productItemResId) {

    companion object {
        fun RankingProduct.toProductItem(
            listingType: String?,
            shouldHideBrandName: Boolean = false,
        ): ProductItem {
            // Worked prices: priceInclTaxes 80.0 with priceWithoutPromotion 100.0 gives a
            // strikeThruPrice of 100.0. Equal values, or a null price, give null. isSelected is
            // set after construction from wishListRepo.containsProduct, and as a constructor
            // property it counts in equality.
            return ProductItem(
                productId = productId,
                coverUrl = images?.firstOrNull()?.url,
                brandName = brand?.name.orEmpty(),
                productName = description.orEmpty(),
                billboardLabel = attribute,
                // Only show the original price when it differs from the current one
                strikeThruPrice = if (price?.priceInclTaxes != price?.priceWithoutPromotion) price?.priceWithoutPromotion else null,
                displayPrice = price?.priceInclTaxes,
                listingType = listingType,
                shouldHideBrandName = shouldHideBrandName
            ).also { item ->
                item.isSelected = wishListRepo.containsProduct(item.productId)
            }
        }
    }
}
