/*
 * Share targets selectable through ShareMessage.scene, which defaults to WECHAT_SESSION.
 */
package com.raldeno.socialsdk.model

enum class SocialScene {
    WECHAT_SESSION,
    WECHAT_TIMELINE,
    WECHAT_FAVORITE,
    WECHAT_SPECIFIED_CONTACT
}
