/*
 * Configuration type passed to SocialSdk.configure, adding nothing beyond the WeChat settings.
 */
package com.raldeno.socialsdk

interface SocialConfigurable : WechatConfigurable
