/*
 * Starts a UnionPay payment through UPPayAssistEx and handles its outcome later, when the host
 * passes the returned Intent to onResult. The transaction number is kept between these two calls
 * so that a reported success can be checked against it. resume replays the payment with the stored
 * arguments.
 */
package com.raldeno.paymentsdk.providers

import android.content.Intent
import androidx.fragment.app.Fragment
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider
import com.raldeno.paymentsdk.PaymentResult
import com.unionpay.UPPayAssistEx

class UnionPay : PaymentProvider() {

    companion object {
        private const val UNION_TN = "tn"
        private const val PRD_ENV = "00"
        private const val PAY_RESULT = "pay_result"
        private const val RESULT_DATA = "result_data"
        private const val UNION_PAY_SUCCESS = "success"
        private const val UNION_PAY_CANCEL = "cancel"
    }

    /**
     * Set on each startPayment and read by verifyResult when the result arrives.
     */
    private var transactionNumber: String? = null


    override fun startPayment(data: PaymentData,
                              fragment: Fragment,
                              completion: Completion?) {

        super.startPayment(data, fragment, completion)

        // A null map or a missing "tn" entry leaves this null and leads to InvalidArguments below.
        transactionNumber = data.confirmationPaymentValues?.get(UNION_TN)

        if (transactionNumber.isNullOrBlank()) {
            completion?.invoke(null, PaymentException.InvalidArguments)
        } else {
            // PRD_ENV is passed as the SDK's mode argument, and the outcome comes back to onResult
            // rather than to this call.
            UPPayAssistEx.startPay(
                fragment.requireActivity(),
                null,
                null,
                transactionNumber,
                PRD_ENV
            )
        }
    }

    override fun resume() {
        startPayment(data, fragment, completion)
    }

    /**
     * Splits the data on "&" and then "="; for example, with the number "abc", "x=1&tn=ABC"
     * matches on "ABC", because the key is ignored and case does not matter. A null resultData
     * gives false.
     */
    private fun verifyResult(resultData: String?) : Boolean {
        resultData?.split("&")?.forEach { str ->
            val pair = str.split("=")
            // Only the text between the first and second "=" is compared.
            if (pair.size > 1 && pair[1].equals(transactionNumber, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    fun onResult(result: Intent) {
        // Union pay result handling
        val bundle = result.extras
        // An intent without extras calls no completion at all.
        bundle?.let {
            // Lowercasing lets values such as "SUCCESS" match the lowercase constants.
            when (bundle.getString(PAY_RESULT)?.lowercase()) {
                UNION_PAY_SUCCESS -> {
                    val resultData = bundle.getString(RESULT_DATA)
                    // A success counts only when the result data echoes the stored transaction
                    // number; otherwise it is reported as Failure.
                    if (verifyResult(resultData)) {
                        completion?.invoke(PaymentResult(), null)
                    } else {
                        completion?.invoke(null, PaymentException.Failure)
                    }
                }
                UNION_PAY_CANCEL -> {
                    completion?.invoke(null, PaymentException.UserCancel)
                }
                else -> {
                    completion?.invoke(null, PaymentException.Failure)
                }
            }
        }
    }
}
