package com.raldeno.pandakit.content.models

import com.raldeno.pandakit.utils.Feature

/**
 * The content codes fetched together at launch. A warm launch asks again only for the codes
 * whose content may change while the app is in the background.
 */
enum class LaunchBWCodes(private val value: String, private val fetchedOnWarmLaunch: Boolean = false) {
    ONE_LOGIN_AD("one-login-ad"),
    COMMON_CONFIG("common-config", fetchedOnWarmLaunch = true),
    PDP_USP("pdp-usp", fetchedOnWarmLaunch = true),
    CAMPAIGN_CONFIG("campaign-config", fetchedOnWarmLaunch = true),
    LOGIN_NOTICE_BAR_TITLE("login-notice-bar-title"),
    ACCESS_VIDEO("access-video"),
    SEARCH_WOMEN("search-women", fetchedOnWarmLaunch = true),
    SEARCH_MEN("search-men", fetchedOnWarmLaunch = true),
    SEARCH_KIDS("search-kids", fetchedOnWarmLaunch = true),
    BRANDED_STORE_FRONT_WOMEN("branded-store-front-women"),
    BRANDED_STORE_FRONT_MEN("branded-store-front-men");

    fun code() = value

    fun isFetchedOnWarmLaunch() = fetchedOnWarmLaunch

    /**
     * The one-click login advert is fetched only while one-click login is switched on.
     */
    fun isEnabled() = this != ONE_LOGIN_AD || Feature.ENABLE_ONE_CLICK_LOGIN.isEnabled()
}
