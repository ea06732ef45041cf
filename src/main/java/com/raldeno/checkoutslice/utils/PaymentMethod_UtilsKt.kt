/*
 * Derives display and routing data from a PaymentMethod. assetInfo picks logos and localized texts
 * by payment code and, for credit cards, by card type, while priority gives each code a numeric
 * rank and paymentChannel maps the code to a PaymentChannel value. The masking helpers format a
 * card's last four digits. Every getter recomputes on each access, so new objects are built and
 * strings are resolved again every time.
 */
package com.raldeno.checkoutslice.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.R
import com.raldeno.paymentsdk.PaymentChannel

/**
 * Methods without a specific branch get a PaymentMethodAsset whose fields are all null, so callers
 * must handle a missing logo and title.
 */
val PaymentMethod.assetInfo: PaymentMethodAsset get() {
    return when (this.paymentCode) {
        // Alipay and its WAP variant share one asset, including the back title and overlay
        // message.
        PaymentCode.ALIPAY,
        PaymentCode.ALIPAY_WAP,
        -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_alipay,
                title = R.string.checkout_payment_method_alipay.localizedString(),
                bigLogo = R.drawable.ic_alipay_logo,
                backTitle = R.string.checkout_alipay_navigate_back.localizedString(),
                message = R.string.checkout_alipay_overlay_description.localizedString(),
            )
        }
        // Alipay HK sets no backTitle, so hasBackTitle is false and displayBackTitle shows the
        // default string instead.
        PaymentCode.AMS_ALIPAY_HK -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_ams_alipay_hk,
                title = R.string.checkout_payment_method_alipayhk.localizedString(),
                bigLogo = R.drawable.ic_ams_alipay_hk_logo,
                message = R.string.checkout_payment_method_alipayhk_error.localizedString(),
            )
        }
        // Huabei reuses the Alipay big logo, back title and overlay message, differing only in its
        // small logo and title.
        PaymentCode.HUABEI_PAY -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_huabei,
                title = R.string.checkout_payment_page_method_huabei.localizedString(),
                bigLogo = R.drawable.ic_alipay_logo,
                backTitle = R.string.checkout_alipay_navigate_back.localizedString(),
                message = R.string.checkout_alipay_overlay_description.localizedString(),
            )
        }
        PaymentCode.WECHAT -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_wechat,
                title = R.string.checkout_payment_method_wechat.localizedString(),
                bigLogo = R.drawable.ic_wechat_logo,
                backTitle = R.string.checkout_wchat_navigate_back.localizedString(),
                message = R.string.checkout_wechat_overlay_description.localizedString(),
            )
        }
        PaymentCode.UNION_PAY -> {
            // Union Pay uses the same drawable for both logo and bigLogo.
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_unionpay,
                title = R.string.checkout_payment_method_unionpay.localizedString(),
                bigLogo = R.drawable.ic_payment_unionpay,
                backTitle = R.string.checkout_unionpay_navigate_back.localizedString(),
                message = R.string.checkout_unionpay_overlay_description.localizedString(),
            )
        }
        PaymentCode.BOLETO -> {
            // Boleto, iDEAL and PayPal supply only a logo and title, leaving bigLogo, backTitle
            // and message null.
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_boleto,
                title = R.string.checkout_payment_method_boleto.localizedString(),
            )
        }
        PaymentCode.IDEAL -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_ideal,
                title = R.string.checkout_payment_method_ideal.localizedString(),
            )
        }
        PaymentCode.PAYPAL_EXP -> {
            PaymentMethodAsset(
                logo = R.drawable.ic_payment_paypal,
                title = R.string.checkout_payment_method_paypal.localizedString(),
            )
        }
        else -> {
            // Only codes not matched above reach this branch, and isCreditCard decides whether the
            // card type is inspected at all, so CREDIT_CARD and any other code are both handled
            // here.
            if (this.isCreditCard) {
                when (this.toCreditCardType()) {
                    CreditCard.Type.UNION_PAY -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_union_logo,
                            title = R.string.checkout_payment_page_method_creditcard_unionpay.localizedString(),
                        )
                    }
                    // The three Visa variants share the same logo and title.
                    CreditCard.Type.VISA,
                    CreditCard.Type.VISA_DEBIT,
                    CreditCard.Type.VISA_ELECTRON,
                    -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_visa,
                            title = R.string.checkout_payment_page_method_creditcard_visa.localizedString(),
                        )
                    }
                    CreditCard.Type.MASTER_CARD -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_mastercard,
                            title = R.string.checkout_payment_page_method_creditcard_mastercard.localizedString(),
                        )
                    }
                    CreditCard.Type.JCB -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_jcb,
                            title = R.string.checkout_payment_page_method_creditcard_jcb.localizedString(),
                        )
                    }
                    CreditCard.Type.AMERICAN_EXPRESS -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_americanexpress,
                            title = R.string.checkout_payment_page_method_creditcard_ae.localizedString(),
                        )
                    }
                    CreditCard.Type.DISCOVER -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_discover,
                            title = R.string.checkout_payment_page_method_creditcard_discover.localizedString(),
                        )
                    }
                    CreditCard.Type.MAESTRO -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_maestro,
                            title = R.string.checkout_payment_page_method_creditcard_maestro.localizedString(),
                        )
                    }
                    // ELO, Diners Club and Solo carry a logo but no title, so a caller showing the
                    // title gets null for these cards.
                    CreditCard.Type.ELO -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_elo,
                        )
                    }
                    CreditCard.Type.DINERS_CLUB -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_dinersclub,
                        )
                    }
                    CreditCard.Type.SOLO -> {
                        PaymentMethodAsset(
                            logo = R.drawable.ic_payment_solo,
                        )
                    }
                    else -> {
                        // Card types not listed get an empty asset, the same result as non-card
                        // methods in the branch below.
                        PaymentMethodAsset()
                    }
                }
            } else {
                PaymentMethodAsset()
            }
        }
    }
}

/**
 * Both masks interpolate lastFourDigits unchanged; for "1234" this gives "**** **** **** 1234"
 * here and "**** 1234" in the short form.
 */
val CreditCard.maskedCardNumber: String get() =
    "**** **** **** $lastFourDigits"

val CreditCard.shortMaskedCardNumber: String get() =
    "**** $lastFourDigits"

/**
 * Used as an ascending key, lower numbers come first. ALIPAY and ALIPAY_WAP share rank 1, so
 * ordering between them depends on the sort's stability or a further criterion. Any unlisted code
 * gets Int.MAX_VALUE, which places it after every listed one.
 */
val PaymentMethod.priority: Int get() {
    return when (paymentCode) {
        PaymentCode.ALIPAY -> 1
        PaymentCode.ALIPAY_WAP -> 1
        PaymentCode.AMS_ALIPAY_HK -> 2
        PaymentCode.HUABEI_PAY -> 3
        PaymentCode.WECHAT -> 4
        PaymentCode.JD_PAY -> 5
        PaymentCode.UNION_PAY -> 6
        PaymentCode.APPLE_PAY -> 7
        PaymentCode.PAYPAL_EXP -> 8
        PaymentCode.IDEAL -> 9
        PaymentCode.BOLETO -> 10
        PaymentCode.CREDIT_CARD -> 11
        else -> Int.MAX_VALUE
    }
}

/**
 * Alipay and Huabei both map to the ALIPAY channel, whereas ALIPAY_WAP is not listed and falls to
 * WEB along with credit cards and every other unlisted code.
 */
val PaymentMethod.paymentChannel: PaymentChannel get() {
    return when (this.paymentCode) {
        PaymentCode.ALIPAY, PaymentCode.HUABEI_PAY -> PaymentChannel.ALIPAY
        PaymentCode.WECHAT -> PaymentChannel.WECHAT
        PaymentCode.UNION_PAY -> PaymentChannel.UNION
        PaymentCode.AMS_ALIPAY_HK -> PaymentChannel.AMS
        else -> PaymentChannel.WEB
    }
}
