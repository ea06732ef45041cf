/*
 * Maps each payment code constant to its raw wire string, printing a constant as that string and
 * resolving incoming strings back to a constant regardless of letter case.
 */
package com.raldeno.appservice.payment

import java.util.Locale

enum class PaymentCode(val rawValue: String) {
    CREDIT_CARD("creditcard"),
    CREDIT("credit"),
    ALIPAY("alipay"),
    ALIPAY_WAP("alipaywap"),
    HUABEI_PAY("hbpay"),
    WECHAT("wechat"),
    UNION_PAY_WEB("up"),
    UNION_PAY("unionpay"),
    JD_PAY("jdpay"),
    PAYPAL_EXP("paypalexp"),
    APPLE_PAY("applepay"),
    IDEAL("ideal"),
    BOLETO("boleto"),
    AMS_ALIPAY_HK("AMSAlipayHK");

    override fun toString(): String {
        return rawValue
    }

    companion object {
        /**
         * Both sides are lowercased with Locale.ROOT, so "ALIPAY" finds ALIPAY and "amsalipayhk"
         * finds AMS_ALIPAY_HK; a string matching no raw value returns null.
         */
        fun fromRawValue(rawValue: String): PaymentCode? =
            values().firstOrNull { it.rawValue.lowercase(Locale.ROOT) == rawValue.lowercase(Locale.ROOT) }
    }
}
