/*
 * Declares keys grouped by blank lines into product header, info row, new size chart, footer
 * buttons, missing-size row, ATB section, BIS tip and live chat. Each value is the lowercased
 * constant name, so keys depend on names, not on order.
 */
package com.raldeno.productslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble
import java.util.Locale

enum class SizeSelectorContentDescription : ContentDescriptionAble {
    IV_SIZE_SELECTOR_PRODUCT,
    TV_SIZE_SELECTOR_PRODUCT_PRICE,
    TV_SIZE_SELECTOR_PRODUCT_CN_PRICE,
    TV_SIZE_SELECTOR_PRODUCT_WITHOUT_DISCOUNT_PRICE,
    TV_SIZE_SELECTOR_PRODUCT_PROMOTION,
    TV_SIZE_SELECTOR_PRODUCT_STOCK_STATE,
    BTN_SIZE_SELECTOR_PRODUCT_CLOSE,
    TV_SIZE_SELECTOR_INFO_LOCATION,
    TV_SIZE_SELECTOR_INFO_SIZE_CHART,
    IV_SIZE_SELECTOR_INFO_CAUTION,
    TV_SIZE_SELECTOR_INFO_CAUTION,

    RV_SIZE_SELECTOR_NEW_SIZE_CHART,
    TV_NEW_SIZE_CHART_VIEW_CELL_TITLE,
    TV_NEW_SIZE_CHART_VIEW_CELL_SUBTITLE,
    TV_NEW_SIZE_CHART_BRAND_NAME,
    TV_NEW_SIZE_CHART_SHORT_DESC,
    TV_NEW_SIZE_CHART_RESULT,
    TV_NEW_SIZE_CHART_MESSAGE_WARNING,
    IV_NEW_SIZE_CHART_MESSAGE_CLOSE,

    BTN_SIZE_SELECTOR_FOOTER_BAG,
    BTN_SIZE_SELECTOR_FOOTER_ADD_TO_BAG,
    BTN_SIZE_SELECTOR_FOOTER_BUY_NOW,
    BTN_SIZE_SELECTOR_FOOTER_PREORDER_ADD_TO_BAG,
    BTN_SIZE_SELECTOR_FOOTER_PREORDER,
    BTN_SIZE_SELECTOR_FOOTER_SAVE_SIZE,
    BTN_SIZE_SELECTOR_FOOTER_SUBSCRIPTION,
    BTN_SIZE_SELECTOR_FOOTER_CONFIRM,

    TV_SIZE_SELECTOR_MISSING_TITLE,
    IV_SIZE_SELECTOR_MISSING_ARROW,

    TV_SIZE_SELECTOR_ATB_TITLE,
    BTN_SIZE_SELECTOR_ATB_CLOSE,
    RV_SIZE_SELECTOR_ATB_RECOMMEND,
    BTN_SIZE_SELECTOR_ATB_CONTINUE,
    BTN_SIZE_SELECTOR_ATB_GOTO_BAG,

    TIP_PRODUCT_BIS,
    IV_PRODUCT_BIS_CLOSE,

    TV_LIVECHAT_PDP;

    /**
     * Locale.ROOT gives the same result on every device, so BTN_SIZE_SELECTOR_FOOTER_BUY_NOW
     * becomes "btn_size_selector_footer_buy_now". Enum names are unique, so no two keys here can
     * clash.
     */
    override val value: String = name
            .lowercase(Locale.ROOT)
}
