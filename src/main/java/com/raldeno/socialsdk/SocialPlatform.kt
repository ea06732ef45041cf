/*
 * Platforms SocialSdk can route calls to; WECHAT is the only one.
 */
package com.raldeno.socialsdk

enum class SocialPlatform {
    WECHAT
}
