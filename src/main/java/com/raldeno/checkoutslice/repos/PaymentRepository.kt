package com.raldeno.checkoutslice.repos

import android.text.SpannableStringBuilder
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode

var KeyValueStore.lastUsedPaymentMethod: PaymentMethod? by KeyValueStoreDelegate()


// 信用卡金额限制
val CountryProperty.creditCashLimitation get() = (findAttribute("OrderWithCreditCacheLimitationCNY", CountryProperty.Attribute.Type.COUNTRY)?.value ?: "0").toDoubleOrNull() ?: 0.0


var KeyValueStore.lastUsedNumberOfInstallment: Int? by KeyValueStoreDelegate()

private val PaymentMethod.needSaveToken: Boolean get() {
    // Union Pay tokens are never saved, even when tokenization is active.
    return tokenizationActive == true && paymentCode != PaymentCode.UNION_PAY

}


val Installment.subTitle: SpannableStringBuilder? get(){
    var subTitle :SpannableStringBuilder? = null
    // A negative fee, such as the -1 placeholder, gives null; a zero fee is still shown.
    if (serviceFee >=0) {

            val formattedFee = serviceFee.toPriceString(rounding = RoundingMode.FLOOR)
            subTitle = localizedString(
                com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_description,
                formattedFee).setCustomTypefaceSpanFor(arrayOf(formattedFee))
    }

    return subTitle
}



val Installment.title: CharSequence get() {
    // The check uses the amount without the fee, but the total shown includes the fee and is
    // rounded down.
    return if (amountExclServiceFee >= 0) {
        val formattedTotalPrice  = amountInclServiceFee.toPriceString(rounding = RoundingMode.FLOOR)
        localizedString(com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_title, number, formattedTotalPrice).setCustomTypefaceSpanFor(arrayOf(formattedTotalPrice))
    } else {
        localizedString(com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_title_brief, number)
    }
}
private val BWPaymentPromotionModel.Promotion.isWeChat: Boolean
    get() {
        return method?.contains("wechat", ignoreCase = true) ?: false
    }

fun Int.matchedInstallment(installments: List<Installment>?): Installment {
    // With no match, returns a placeholder with -1 amounts, so title uses the brief form and
    // subTitle is null.
    return installments?.firstOrNull { it.number == this } ?: Installment(number = this, amountExclServiceFee = -1.0, amountInclServiceFee = -1.0, serviceFee = -1.0)
}
