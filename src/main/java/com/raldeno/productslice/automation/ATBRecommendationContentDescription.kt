/*
 * Names seven constants whose value is the constant name in lowercase, so BTN_BROWSE_BAG yields
 * "btn_browse_bag" whatever the device locale.
 */
package com.raldeno.productslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble
import java.util.Locale

enum class ATBRecommendationContentDescription: ContentDescriptionAble  {
    IV_PRODUCT,
    TV_BRAND_NAME,
    TV_PRICE_NORMAL,
    TV_PRICE_DELETED,
    BTN_CONTINUE_BROWSE,
    BTN_BROWSE_BAG,
    RV_ATB_RECOMMENDATION;

    override val value: String = name.lowercase(Locale.ROOT)
}
