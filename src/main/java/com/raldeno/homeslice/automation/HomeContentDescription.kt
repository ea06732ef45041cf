/*
 * Lists the automation identifiers for home screen views, and exposes each one through the
 * ContentDescriptionAble value property as its constant name in lowercase.
 */
package com.raldeno.homeslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class HomeContentDescription : ContentDescriptionAble {

    TV_GENDER_SWITCHER,
    TV_GENDER_WOMEN,
    TV_GENDER_MEN,
    RV_HOME,
    TS_POS,

    GV_HERO_BANNER_CAROUSEL,
    IV_HERO_BANNER_CAROUSEL_CELL_IMAGE,
    TV_HERO_BANNER_CAROUSELL_CELL_TITLE,
    TV_HERO_BANNER_CAROUSELL_CELL_SUBTITLE,

    RV_OPERATION,
    CL_STYLIST,
    IV_STYLIST_IMAGE,
    VP_COMMUNITY,
    CL_BRAND_STORY,
    VP_FLEXIBLE_MODULE,
    IV_CARD_ITEM,
    TAB_EXCLUSIVE_ZONE,
    IV_ZONE,
    LL_PRE_ORDER,
    IV_PRE_ORDER_IMAGE,
    BTN_LOGIN_NOTICE_CLOSE,
    BTN_LOGIN_NOTICE_GOTO_LOGIN,
    TV_LOGIN_NOTICE_TEXT,
    TV_POS;

    /**
     * Computed once per constant when it is created, so value returns the stored string; for
     * example, TV_GENDER_WOMEN yields tv_gender_women.
     */
    private val lowerCaseName = name.lowercase()

    override val value: String
        get() = lowerCaseName
}
