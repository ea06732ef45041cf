package com.raldeno.categoryslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

/**
 * App to Automation communication via content description.
 *
 */
internal enum class CategoryContentDescription : ContentDescriptionAble {
    TV_CATEGORY_TITLE,
    RV_MENUS,
    RV_CONTENT,
    TL_GENDER,

    //Categories
    TV_MENU_CONTENT,
    TV_SWITCH_FAVOURITE_TITLE,
    TS_SWITCH_FAVOURITE_BRANDS,

    //Brand
    TV_BRAND_NAME,
    IV_BRAND_ADD_TO_FAV_ICON,

    //Button to favourites screen
    BTN_TO_FAVOURITE,

    //Category
    TV_CATEGORY_NAME,
    IV_CATEGORY_IMAGE,

    //DefaultTab
    TV_DEFAULT_TAB_BANNER_TITLE,
    TV_DEFAULT_TAB_BANNER_SUB_TITLE,
    TV_DEFAULT_TAB_HOT_BRAND_NAME,
    TV_DEFAULT_TAB_HOT_CATEGORY_NAME,

    //RecommendationTab
    IV_RECOMMENDATION,
    TV_RECOMMENDATION_TITLE, //title of the recommendation
    TV_RECOMMENDATION_SUB_TITLE; //sub title of the recommendation

    /**
     * Automation reads the lowercased constant name, e.g. TV_CATEGORY_TITLE gives
     * "tv_category_title", so renaming a constant changes the string tests look for.
     */
    override val value: String = name.lowercase()
}
