/*
 * Opens an order's redirect URL in an external wallet app and reports whether that app could be
 * launched. The wallet's package name comes from a process-wide environment flag in the companion,
 * so that flag should be set before isAppInstalled, isSupported or startPayment is called.
 * startPayment reports success as soon as the wallet activity starts, not when the payment itself
 * finishes.
 */
package com.raldeno.paymentsdk.providers

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.paymentsdk.PaymentConfigurable
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider

class AMSPay : PaymentProvider() {

    companion object : PaymentConfigurable {
        /**
         * Shared by every instance; it defaults to true, so the release package is targeted unless
         * setEnvironment changes it.
         */
        var isReleaseEnvironment: Boolean = true

        override fun isAppInstalled(): Boolean {
            val intent = Intent()
            intent.setPackage(walletPackage)
            val packageManager = appConfig.context.packageManager

            // The intent carries only a package, so this counts that package's activities; a null
            // package manager or zero matches gives false.
            val resolveInfo = packageManager?.queryIntentActivities(intent, 0)
            return (resolveInfo?.size ?: 0) > 0
        }

        override fun isSupported(): Boolean {
            // Support here means only that the wallet package is installed.
            return isAppInstalled()
        }

        fun setEnvironment(isRelease: Boolean) {
            isReleaseEnvironment = isRelease
        }

        val walletPackage: String
            get() {
                return if (isReleaseEnvironment) {
                    "hk.alipay.wallet"
                } else {
                    "com.iap.ac.ac_wallet"
                }
            }
    }

    override fun startPayment(data: PaymentData,
                              fragment: Fragment,
                              completion: Completion?) {
        super.startPayment(data, fragment, completion)

        val redirectionUrl = data.redirectUrl
        if (redirectionUrl == null) {
            // A missing URL ends the call here, before any launch is attempted.
            completion?.invoke(null, PaymentException.InvalidArguments)
            return
        }

        try {
            val uri = Uri.parse(redirectionUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Pinning the package keeps other apps that handle the URL from receiving it; if the
            // wallet is absent, startActivity throws and the catch reports Failure.
            intent.setPackage(walletPackage)
            fragment.startActivity(intent)
            // A null result with a null error means only that the wallet was opened.
            completion?.invoke(null, null)
        }catch (e: Exception){
            Logger.error("Failed to start AMS wallet", e)
            completion?.invoke(null, PaymentException.Failure)
        }
    }
}
