/*
 * Lists the bag screen's UI elements as ContentDescriptionAble keys, each supplying its own
 * constant name in lower case as its string value.
 */
package com.raldeno.bagslice

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class BagContentDescription : ContentDescriptionAble {
    TV_EMPTY_TITLE,
    CHK_ITEM,
    IV_PRODUCT,
    TV_SIZE_CHANGER,
    TV_SIZE_OPTION,
    BTN_MINUS,
    BTN_PLUS,
    IV_REMOVE,
    CHK_ITEM_ALL,
    TV_CHANGE_SIZE,
    BTN_FIND_SIMILAR,
    BTN_CHECKOUT,
    TV_SHIPPING_TITLE,
    TV_PRODUCT_ID,
    TV_BRAND_NAME,
    TV_BRAND,
    TV_PRODUCT_NAME,
    TV_QUANTITY,
    TV_TAG_ONE_LEFT,
    TV_TAG_NON_RETURNABLE,
    TV_PRICE,
    TV_ORIGINAL_PRICE,
    TV_DISCOUNTED_PRICE,
    TV_TOTAL_PRICE,
    TV_TOTAL_PRICE_CNY,
    TV_DISCOUNTED_DETAIL,
    TV_PROMO_LABEL,
    TV_DISCOUNT_TIP,
    TV_SIZE,
    TV_MESSAGE,
    TV_CATEGORY_TITLE,
    TV_BRAND_TITLE,
    TV_USP_TITLE,
    TV_CONTACT_US,
    TV_TITLE,
    TV_CONTENT,
    TV_CTA,
    TV_BAG_PAGE_TITLE,
    ;

    /**
     * For example TV_SIZE_CHANGER yields "tv_size_changer", so renaming a constant changes the
     * string it produces.
     */
    override val value: String = this.name.lowercase()
}
