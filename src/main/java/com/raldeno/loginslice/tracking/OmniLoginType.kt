/*
 * Maps each sign-in method to its page-view tracking label.
 */
package com.raldeno.loginslice.tracking

enum class OmniLoginType(val label: String) {
    MOBILE("mobile"),
    WECHAT("WeChat"),
    EMAIL("email"),
    FACEBOOK("Facebook"),
    TOUCH_ID("TouchID")
}
