package com.raldeno.socialsdk

interface WechatConfigurable {
    fun getEnv(): MiniProgramEnv
    fun getAppId(): String
    fun getAppSecret(): String
}
