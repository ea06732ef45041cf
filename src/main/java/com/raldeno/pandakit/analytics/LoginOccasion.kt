/*
 * Maps each login entry point to a fixed lowercase occasion string in occasion; the constant names
 * and strings differ, so callers should use the property.
 */
package com.raldeno.pandakit.analytics

enum class LoginOccasion(val occasion: String) {

    @Suppress("SpellCheckingInspection")
    HOME_PAGE("homepage auto"),

    /**
     * 首页顶部登陆条
     */
    HOME_NOTICE_BAR("homepage noticebar"),

    /**
     * 加入购物车
     */
    ATB("atb"),

    ATW("atw"),

    /**
     * me page
     */
    ME_PAGE("mepage top"),

    DISCOVERY_LIKE("discovery like"),

    NON_ACCESS_LANDING("nonaccess login"),
}
