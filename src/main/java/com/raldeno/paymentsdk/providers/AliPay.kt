/*
 * Passes a server-built order string to the Alipay SDK and turns the status map it returns into a
 * completion call. The blocking payV2 call runs on a background coroutine, and its result is
 * handed back on the main thread. The companion checks whether the wallet is installed by
 * resolving a wallet URI scheme, and resume replays the whole payment with the stored arguments.
 */
package com.raldeno.paymentsdk.providers

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alipay.sdk.app.PayTask
import com.raldeno.appkit.common.appConfig
import com.raldeno.paymentsdk.PaymentConfigurable
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider
import com.raldeno.paymentsdk.PaymentResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AliPay : PaymentProvider() {

    companion object : PaymentConfigurable {

        private const val STATUS_CODE_SUCCESS = "9000"
        private const val STATUS_CODE_CANCEL = "6001"
        private const val RESULT_STATUS_KEY = "resultStatus"
        /**
         * These keys and status codes are read from the map that payV2 returns.
         */
        private const val RESULT_KEY = "result"

        override fun isAppInstalled(): Boolean {
            // The wallet counts as installed when some activity can resolve this VIEW intent.
            val checkAlipay = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
            val componentName = checkAlipay.resolveActivity(appConfig.context.packageManager)
            return componentName != null
        }
    }


    override fun startPayment(data: PaymentData,
                              fragment: Fragment,
                              completion: Completion?) {

        super.startPayment(data, fragment, completion)

        // A null map, a missing "orderStr" entry or a blank value all end in InvalidArguments.
        val orderStr = data.confirmationPaymentValues?.get("orderStr")
        if (orderStr.isNullOrBlank()) {
            completion?.invoke(null, PaymentException.InvalidArguments)
            return
        }

        // payV2 blocks until the SDK returns, so it is kept off the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            val result = PayTask(fragment.requireActivity()).payV2(orderStr, true)

            // The completion is always invoked on the main thread.
            withContext(Dispatchers.Main) {
                handleResult(result, completion)
            }
        }
    }

    override fun resume() {
        startPayment(data, fragment, completion)
    }

    private fun handleResult(result: Map<String, String>, completion: Completion?) {
        // For example, a map with resultStatus equal to STATUS_CODE_SUCCESS and result "abc"
        // yields PaymentResult(result = "abc").
        when (result[RESULT_STATUS_KEY]) {
            STATUS_CODE_SUCCESS -> {
                // With a success status but no result entry, the completion is not invoked at all.
                result[RESULT_KEY]?.let {
                    completion?.invoke(
                        PaymentResult(
                            result = it,
                            resultStatus = STATUS_CODE_SUCCESS
                        ),
                        null
                    )
                }
            }
            STATUS_CODE_CANCEL -> {
                completion?.invoke(null, PaymentException.UserCancel)
            }
            else -> {
                // Any other status, or a map with no status, is reported as Failure.
                completion?.invoke(null, PaymentException.Failure)
            }
        }
    }
}
