/*
 * Lists product-page modules with the module type and row index used for tracking, and maps each
 * module to an exit-interaction content type.
 */
package com.raldeno.productslice.analytics

import com.raldeno.pandakit.analytics.ExitInteraction

/**
 * Unset fields fall back to an empty moduleType and rowIndex -1; for example MAIN_PROMOTION has no
 * moduleType and SEE_SIMILAR has row -1.
 */
enum class PDPModule(val moduleType: String = "", val rowIndex: Int = -1) {
    SHOP_THE_LOOK_MAIN_COVER(moduleType = "shopthelookoutfit", rowIndex = 2),
    MAIN_PROMOTION(rowIndex = 4),
    PRODUCT_BRAND(moduleType = "Brand", rowIndex = 5),
    MORE_STYLE(moduleType = "More Style", rowIndex = 6),
    SHOP_THE_LOOK(moduleType = "shopthelook_default", rowIndex = 10),
    SHOP_THE_LOOK_POP_UP(moduleType = "shopthelook", rowIndex = 11),
    RECOMMENDATION(moduleType = "Recommendation", rowIndex = 13),
    BRAND_STORY(moduleType = "Brandzone", rowIndex = 14),
    ATB_RECOMMENDATION(rowIndex = 16),
    USP(moduleType = "PDP USP", rowIndex = 17),
    SECONDARY_PROMOTIONS(rowIndex = 18),
    BANNER_MODULE(rowIndex = 10001),
    SEE_SIMILAR(moduleType = "see similar")
    ;

    /**
     * The contentType for exit interaction
     */
    val contentType: ExitInteraction.ContentType
        get() = if (this == RECOMMENDATION || this == BRAND_STORY) {
            // Only RECOMMENDATION and BRAND_STORY are DYNAMIC; every other module, SEE_SIMILAR
            // included, is CURATED.
            ExitInteraction.ContentType.DYNAMIC
        } else {
            ExitInteraction.ContentType.CURATED
        }
}
