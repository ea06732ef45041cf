/*
 * Entry activity for WeChat callbacks: on creation and on each new intent it hands the intent and
 * itself to SocialSdk for the WECHAT platform. onReq turns a show-message request into a launch of
 * StartActivity, carrying a deeplink read from the message's JSON extra. onResp passes a
 * successful auth code with the expected state to SocialAuthEvent listeners. onResp always
 * finishes the activity; onReq finishes it only after starting StartActivity.
 */
package com.raldeno.farfetchshop.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.farfetchshop.app.SocialPlatformConfig
import com.raldeno.farfetchshop.app.StartActivity
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.event.SocialAuthEvent
import com.raldeno.socialsdk.model.AuthResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SocialSdk.handleIntent(this, intent, SocialPlatform.WECHAT)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent, not the one that created the
        // activity.
        setIntent(intent)
        SocialSdk.handleIntent(this, intent, SocialPlatform.WECHAT)
    }

    override fun onReq(req: BaseReq) {
        Logger.debug("onREQ: ${req.type}")
        when (req.type) {
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                // A request of this type that is not a ShowMessageFromWX.Req is dropped, and the
                // activity is not finished.
                if (req !is ShowMessageFromWX.Req) return
                val intent = Intent(this, StartActivity::class.java)
                // If messageExt is not JSON or lacks a deeplink key, the error is logged and
                // StartActivity still starts, with no data.
                try {
                    val messageExt = req.message.messageExt
                    val jsonObject = JSONObject(messageExt)
                    val deeplink = jsonObject.get("deeplink")
                    // A non-string deeplink value leaves the intent with no data and no action.
                    if (deeplink is String) {
                        var uri: Uri = Uri.parse(deeplink)
                        if (uri.scheme.isNullOrBlank() && uri.host.isNullOrBlank()) {
                            uri = uri.buildUpon().scheme("app").authority("internal").build()
                        }
                        intent.data = uri
                        intent.action = Intent.ACTION_VIEW
                    }
                } catch (e: Exception) {
                    Logger.error("Fail to open app from wechat", e)
                }
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                when (resp.errCode) {
                    0 -> {
                        val authResponse = resp as? SendAuth.Resp
                        // The code is passed on only for a SendAuth.Resp whose state equals the
                        // fixed string; any other successful response is dropped without a log.
                        if (authResponse != null && authResponse.state == "raldeno_wechat_auth_state") {
                            EventBus.post(SocialAuthEvent::class) { event ->
                                event.onAuthSuccess(AuthResult(authResponse.code, SocialPlatformConfig.appId), SocialPlatform.WECHAT)
                            }
                        }
                    }
                    else -> Logger.error("onResp: WeChat auth fail, errCode = ${resp.errCode}")
                }
            }
        }
        // Runs for every response type, including ones this handler does not act on.
        finish()
    }
}
