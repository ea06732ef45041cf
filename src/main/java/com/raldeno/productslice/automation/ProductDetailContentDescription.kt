/*
 * Declares constants that supply string keys through ContentDescriptionAble, grouped by comment
 * into screen sections. Each key comes from the constant's name, so reordering constants leaves
 * every string unchanged, while renaming one changes its key. The four BTN_TAB_* constants are
 * returned by PDPUiElement.getContentDesc. The similar-product and brand groups are bundled into
 * RecommendationContentDesc by PDPModule.getRecommendationContentDesc, so renaming or removing any
 * of them also breaks that mapping.
 */
package com.raldeno.productslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble
import java.util.Locale

enum class ProductDetailContentDescription : ContentDescriptionAble {
    RV_MAIN_CONTENT,

    // top carousel
    RV_CAROUSEL,
    IV_CAROUSEL,
    BTN_OUTFIT,
    RV_PRODUCTS_SHEET,

    IV_INCENTIVE_IMAGE,
    IV_INCENTIVE_ICON,
    TV_INCENTIVE_TITLE,
    TV_INCENTIVE_DESC,

    /**
     * TV_BRAND_NAME, TV_PRICE_NORMAL and TV_PRICE_DELETED also exist in
     * ATBRecommendationContentDescription, and both enums lowercase the name, so each pair yields
     * the same string.
     */
    TV_BRAND_NAME,
    TV_SHORT_DESC,
    TV_PRICE_NORMAL,
    TV_PRICE_DELETED,
    TV_TAX,

    IV_MORE_STYLE_COVER,

    // billboard
    TV_SIZE_SELECTOR,
    TV_BILLBOARD,

    // Unique selling points section
    TV_PDP_USP_TITLE,

    // Outfits tab
    BTN_TAB_OUTFITS,
    TV_OUTFITS_TITLE,
    IV_OUTFITS_LEFT,
    IV_OUTFITS_TOP_RIGHT,
    IV_OUTFITS_BOTTOM_RIGHT,

    // detail tab
    TV_PRODUCT_ID,
    BTN_TAB_DESC,
    TV_DESC,
    TV_ATTRIBUTE_TITLE,
    TV_ATTRIBUTE_CONTENT,
    TV_ATTRIBUTE_CONTENT_ADDITIONAL,
    TV_HIGHLIGHT,

    // measurement section
    SV_MEASUREMENT,
    TV_MEASUREMENT_TITLE,
    TV_MEASUREMENT_DESC,
    TV_MEASUREMENT_VALUE,

    // fitting section
    TV_FITTING,

    // Recommendation tab
    BTN_TAB_RECO,
    /**
     * TV_SIMILAR_CTA fills the titleIcon slot of RecommendationContentDesc rather than a field of
     * its own, and TV_BRAND_CTA below does the same for the brand group.
     */
    TV_SIMILAR_TITLE,
    TV_SIMILAR_CTA,
    RV_SIMILAR_PRODUCT,
    IV_SIMILAR_PRODUCT_COVER,
    TV_SIMILAR_PRODUCT_NAME,
    TV_SIMILAR_PRODUCT_NORMAL_PRICE,
    TV_SIMILAR_PRODUCT_DELETED_PRICE,

    TV_BRAND_TITLE,
    TV_BRAND_ZONE_NAME,
    TV_BRAND_ZONE_SUBTITLE,
    TV_BRAND_ZONE_DESC,
    TV_BRAND_ZONE_DESC_EXPAND,
    TV_BRAND_ZONE_DESC_COLLAPSE,
    TV_BRAND_CTA,
    BTN_BRAND_FAV,

    RV_BRAND_PRODUCTS,
    IV_BRAND_PRODUCT_COVER,
    TV_BRAND_PRODUCT_NAME,
    TV_BRAND_PRODUCT_NORMAL_PRICE,
    TV_BRAND_PRODUCT_DELETED_PRICE,

    // Shipping tab
    BTN_TAB_SHIPPING,

    BTN_SHIPPING_TOGGLE,
    TV_SHIPPING_TITLE,
    TV_SHIPPING_CONTENT,
    BTN_SHIPPING_LINK,

    // Common utils
    BTN_VIEW_SIZE_CHART,
    BTN_BACK_IN_STOCK,
    BTN_SIMILAR_PRODUCTS,

    PAGE_SIZE_GUIDE,
    PAGE_BACK_IN_STOCK,

    IV_BAG,
    IV_BAG_COUNT,
    TV_NOT_AVAILABLE_LABEL,
    TV_SECONDARY_PROMO_LABEL,
    TV_PROMO_LABEL_VIEW_DETAIL,

    // BTM
    TV_BTM_TITLE,
    TV_BTM_PROMOTION_TITLE,
    TV_BTM_PROMOTION_NAME,
    TV_BTM_PROMOTION_VALID_PERIOD,
    IV_BTM_PROMOTION_MORE,
    TV_BTM_COUPON_TITLE,
    RV_BTM_PROMOTION,

    // FC BTM
    TV_FC_BTM_TITLE,
    IV_CLOSE,
    TV_FC_BTM_SUBTITLE_1,
    TV_FC_BTM_CONTENT_1,
    TV_FC_BTM_SUBTITLE_2,
    TV_FC_BTM_CONTENT_2,

    // Navigation
    TV_NAV_TITLE,

    // Rationale
    TV_RATIONALE_CONTENT,
    BTN_I_KNOW,

    // Empty view
    TV_EMPTY_VIEW_TITLE,

    // Model info
    TV_MODEL_INFO_TITLE,
    IV_MODEL,
    TV_MODEL_WEARING,
    TV_MODEL_MEASUREMENT,
    TV_MEASUREMENT_NOTICE,

    // Size guide
    TV_SIZE_GUIDE_TITLE,
    TV_CATEGORY_DROP_DOWN,
    TV_SCALE_MAPPING,
    TV_ORIGIN_SIZE_LABEL_DROP_DOWN,
    TV_MAPPING_SIZE_LABEL_DROP_DOWN,
    TV_ORIGIN_SIZE,
    TV_MAPPING_SIZE;

    /**
     * Computed once per constant when the enum initialises; Locale.ROOT keeps the lowercasing
     * independent of the default locale, so TV_SIZE_GUIDE_TITLE always becomes
     * "tv_size_guide_title".
     */
    override val value: String = name
            .lowercase(Locale.ROOT)
}
