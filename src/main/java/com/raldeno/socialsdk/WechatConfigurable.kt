/*
 * Settings a WeChat setup needs: mini program environment, app id and secret.
 */
package com.raldeno.socialsdk

interface WechatConfigurable {
    val env: MiniProgramEnv
    val appId: String
    val appSecret: String
}
