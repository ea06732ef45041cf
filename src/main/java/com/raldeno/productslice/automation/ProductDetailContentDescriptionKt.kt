/*
 * Maps model values onto ProductDetailContentDescription keys through two extension functions,
 * each a when expression that returns null for any value it does not list. The JvmName annotation
 * makes Java callers reach them as static methods of ProductDetailContentDescriptionKt instead of
 * the default ProductDetailContentDescriptionKtKt, with the receiver passed as the first argument.
 */
@file:JvmName("ProductDetailContentDescriptionKt")

package com.raldeno.productslice.automation

import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.model.PDPUiElement

/**
 * Only OUTFIT, DETAIL, RECOMMENDATION and NOTICE map to a tab key, with NOTICE going to the
 * shipping tab; any other element, including one added later, yields null.
 */
fun PDPUiElement.getContentDesc(): ProductDetailContentDescription? =
    when (this) {
        PDPUiElement.OUTFIT -> ProductDetailContentDescription.BTN_TAB_OUTFITS
        PDPUiElement.DETAIL -> ProductDetailContentDescription.BTN_TAB_DESC
        PDPUiElement.RECOMMENDATION -> ProductDetailContentDescription.BTN_TAB_RECO
        PDPUiElement.NOTICE -> ProductDetailContentDescription.BTN_TAB_SHIPPING
        else -> null
    }

/**
 * RECOMMENDATION and BRAND_STORY each fill all seven slots from their own constant group; every
 * other module gets null, not a holder with empty slots.
 */
fun PDPModule.getRecommendationContentDesc(): RecommendationContentDesc? =
    when (this) {
        PDPModule.RECOMMENDATION -> RecommendationContentDesc(
            title = ProductDetailContentDescription.TV_SIMILAR_TITLE,
            titleIcon = ProductDetailContentDescription.TV_SIMILAR_CTA,
            products = ProductDetailContentDescription.RV_SIMILAR_PRODUCT,
            productCover = ProductDetailContentDescription.IV_SIMILAR_PRODUCT_COVER,
            productName = ProductDetailContentDescription.TV_SIMILAR_PRODUCT_NAME,
            productNormalPrice = ProductDetailContentDescription.TV_SIMILAR_PRODUCT_NORMAL_PRICE,
            productDeletedPrice = ProductDetailContentDescription.TV_SIMILAR_PRODUCT_DELETED_PRICE
        )
        PDPModule.BRAND_STORY -> RecommendationContentDesc(
            title = ProductDetailContentDescription.TV_BRAND_TITLE,
            titleIcon = ProductDetailContentDescription.TV_BRAND_CTA,
            products = ProductDetailContentDescription.RV_BRAND_PRODUCTS,
            productCover = ProductDetailContentDescription.IV_BRAND_PRODUCT_COVER,
            productName = ProductDetailContentDescription.TV_BRAND_PRODUCT_NAME,
            productNormalPrice = ProductDetailContentDescription.TV_BRAND_PRODUCT_NORMAL_PRICE,
            productDeletedPrice = ProductDetailContentDescription.TV_BRAND_PRODUCT_DELETED_PRICE
        )
        else -> null
    }
