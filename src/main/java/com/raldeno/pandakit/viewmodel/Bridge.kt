/*
 * Enumerates the bridge events, each constant holding its wire name in eventName. Multiword names
 * use camel case, so the string differs from the constant's own name.
 */
package com.raldeno.pandakit.viewmodel

enum class Bridge(val eventName: String) {
    CONTENT_LOADED("contentloaded"),
    NAVIGATION("navigation"),
    TRACKING("tracking"),
    LOGIN("login"),
    SHARE("share"),
    DISMISS("dismiss"),
    SHARE_TO_WECHAT_FRIEND("shareToWeChatFriend"),
    CAMPAIGN("campaign"),
    OPEN_WECHAT_MINI_PROGRAM("openWeChatMiniProgram"),
    BACK("back"),
    CHOOSE_ADDRESS("chooseAddress"),
    SAVE_TO_ALBUM("saveToAlbum")
}
