/*
 * Supplies fixed social SDK settings: constant appId and appSecret strings and the RELEASE
 * mini-program environment, each returned by a getter.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.socialsdk.MiniProgramEnv
import com.raldeno.socialsdk.SocialConfigurable

object SocialPlatformConfig : SocialConfigurable {
    private val miniProgramEnv: MiniProgramEnv = MiniProgramEnv.RELEASE

    override val appId: String
        get() = "YOUR_WECHAT_APP_ID"

    override val appSecret: String
        get() = "YOUR_MINI_PROGRAM_ID"

    override val env: MiniProgramEnv
        get() = miniProgramEnv
}
