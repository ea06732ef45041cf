/*
 * Handles WeChat payment callbacks: on creation and on each new intent it passes the intent and
 * itself to PaymentSdk. onReq only logs, and onResp maps the response's errCode to one
 * PaymentEvent result and then finishes the activity.
 */
package com.raldeno.farfetchshop.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.paymentsdk.PaymentEvent
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentSdk
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PaymentSdk.handleWeChatIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent, not the one that created the
        // activity.
        setIntent(intent)
        PaymentSdk.handleWeChatIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
                Logger.debug("onREQ: COMMAND_GETMESSAGE_FROM_WX")
            }
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                Logger.debug("onREQ: COMMAND_SHOWMESSAGE_FROM_WX")
            }
            ConstantsAPI.COMMAND_LAUNCH_BY_WX -> {
                Logger.debug("onREQ: COMMAND_LAUNCH_BY_WX")
            }
            else -> Logger.debug("onREQ: ${req.type}")
        }
    }

    override fun onResp(resp: BaseResp) {
        // This check only adds a log line; the errCode mapping below runs for every response type,
        // so a non-payment response also posts a PaymentEvent.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.error("WeChat response onPayFinish, errCode = ${resp.errCode}")
        }
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                Logger.error("onResp: ERR_OK")
                // Success is signalled by a null exception argument.
                EventBus.post(PaymentEvent::class) { it.onResult(null, null) }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Logger.error("onResp: ERR_USER_CANCEL")
                EventBus.post(PaymentEvent::class) { it.onResult(null, PaymentException.UserCancel) }
            }
            else -> {
                // Every other code, for example ERR_AUTH_DENIED, is reported as
                // PaymentException.Failure.
                Logger.error("onResp: default errcode = ${resp.errCode}")
                EventBus.post(PaymentEvent::class) { it.onResult(null, PaymentException.Failure) }
            }
        }
        // The activity closes after each response, whatever its code.
        finish()
    }
}
