/*
 * Describes one payment method read by a Moshi-generated adapter, with the JSON keys
 * paymentOptions and instalments renamed. Derived properties turn the type and code into a
 * PaymentCode, a CreditCard.Type and an app channel on each read.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.store.Storable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val id: String,
    val code: String?,
    val description: String?,
    val type: Type?,
    @Json(name = "paymentOptions") val options: List<String>?,
    @Json(name = "instalments") val installments: List<Int>?,
    @NullableBool val isTokenizationActive: Boolean?,
    @NullableBool val supportsInstallments: Boolean?
) : Storable {

    fun toCreditCardType(): CreditCard.Type? {
        return code?.let { CreditCard.Type.fromCode(it) }
    }

    @FallbackNullEnum
    enum class Type {
        @Json(name = "CreditCard") CREDIT_CARD,
        @Json(name = "CustomerAccount") CUSTOMER_ACCOUNT,
        @Json(name = "LocalPayment") LOCAL_PAYMENT,
    }

    /**
     * A CREDIT_CARD type wins over the code; otherwise the code is looked up case-insensitively,
     * and a null or unmatched code gives null.
     */
    val paymentCode get() = if (type == Type.CREDIT_CARD) PaymentCode.CREDIT_CARD else code?.let { PaymentCode.fromRawValue(it) }

    /**
     * This is "APP" only when options contain "APP" and paymentCode is one of the five listed
     * codes. For example, LOCAL_PAYMENT with code "WeChat" and options ["APP"] gives "APP". A null
     * paymentCode or a credit card type gives null.
     */
    val channel: String? get() = if (containsAppOption() && paymentCode.let { listOf(PaymentCode.WECHAT, PaymentCode.ALIPAY, PaymentCode.HUABEI_PAY, PaymentCode.UNION_PAY, PaymentCode.AMS_ALIPAY_HK).contains(it) }) "APP" else null

    fun containsAppOption(): Boolean = options?.contains("APP") == true

    val isCreditCard: Boolean get() = type == Type.CREDIT_CARD
}

const val PAYMENT_OPTION_APP: String = "APP"
