/*
 * Lists constants whose lowercase names are exposed through lowerName, so TV_SKIP yields
 * "tv_skip".
 */
package com.raldeno.farfetchshop.automation

enum class PandaContentDescription {
    BTN_START_SHOP,
    BTN_MORE_INFO,
    TV_SKIP,
    BTN_TO_LINK,

    // 落地页
    PAGE_LAUNCH_SCREEN;

    val lowerName = name.lowercase()
}
