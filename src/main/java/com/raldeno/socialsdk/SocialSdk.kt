/*
 * Routes each public call to the platform object registered for the given SocialPlatform, using a
 * fixed map whose only entry links WECHAT to WechatSdk. If a lookup finds no entry, auth,
 * launchMiniProgram and share do nothing, the two checks return false and handleIntent returns
 * null.
 */
package com.raldeno.socialsdk

import android.content.Context
import android.content.Intent
import com.raldeno.socialsdk.model.AuthMessage
import com.raldeno.socialsdk.model.MiniProgramInfo
import com.raldeno.socialsdk.model.ShareMessage
import com.raldeno.socialsdk.platform.WechatSdk

object SocialSdk {
    /**
     * Read-only map fixed at creation, so a platform can only be reached once it has an entry
     * here.
     */
    private val socialPlatforms = mapOf(SocialPlatform.WECHAT to WechatSdk)

    fun auth(authMessage: AuthMessage = AuthMessage(), platform: SocialPlatform) {
        socialPlatforms[platform]?.sendAuthRequest(authMessage)
    }

    fun isInstalled(platform: SocialPlatform): Boolean =
        socialPlatforms[platform]?.isWechatInstalled() ?: false

    fun isSupported(platform: SocialPlatform): Boolean =
        socialPlatforms[platform]?.isShareApiSupported() ?: false

    fun handleIntent(context: Context, intent: Intent, platform: SocialPlatform) =
        socialPlatforms[platform]?.handleIntent(intent, context)

    fun launchMiniProgram(miniProgramInfo: MiniProgramInfo, platform: SocialPlatform) {
        socialPlatforms[platform]?.launchMiniProgram(miniProgramInfo)
    }

    fun configure(config: SocialConfigurable) {
        // Hands the same config to every registered platform, not just one.
        socialPlatforms.forEach {
            it.value.configure(config)
        }
    }

    suspend fun share(
        message: ShareMessage,
        platform: SocialPlatform
    ) {
        socialPlatforms[platform]?.shareMessageToPlatform(message)
    }
}
