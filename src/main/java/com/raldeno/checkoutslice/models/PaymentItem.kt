/*
 * Models the rows of a payment-method list as a sealed hierarchy: four argument-free singleton
 * rows and a Method row for one payment option, saved card or Huabei installment. Method fixes its
 * selected flag once at construction by comparing itself with the selected method, card and
 * installment number, while its title, description, style, colour and keys are recomputed from the
 * wrapped models on each read. The Installment extension at the end supplies the per-instalment
 * fee that the description and text colour rely on.
 */
package com.raldeno.checkoutslice.models

import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.utils.maskedCardNumber
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode
import java.util.Locale

sealed class PaymentItem {
    object Header : PaymentItem()
    object Reminder : PaymentItem()

    /**
     * @property installment
     * not null: Huabei installment
     * null: non-Huabei
     */
    data class Method(
        val paymentMethod: PaymentMethod,
        val selectedPaymentMethod: PaymentMethod?,

        /**
         * must be null if [paymentMethod] is not card method.
         */
        val paymentCard: PaymentCard? = null,
        val selectedPaymentCard: PaymentCard? = null,
        val promotionContent: String? = null,
        val selectedInstallmentNumber: Int? = null,
        val installment: Installment? = null,
    ) : PaymentItem() {
        val paymentMethodId: String get() = paymentMethod.id
        val paymentCardId: String? get() = paymentCard?.uniqueId
        /**
         * Installment rows get no logo, so only the plain method row shows one.
         */
        val assetInfoId: Int? get() = if (installment == null) paymentMethod.assetInfo.logo else null
        var selected: Boolean
        /**
         * Empty when the method has no code, giving keys such as "rb_".
         */
        val methodKey = paymentMethod.code?.lowercase(Locale.ROOT).orEmpty()
        val installmentKey = if (installment != null) null else "iv_$methodKey"

        init {
            // Card rows must match both method id and card uniqueId; uniqueId is random per
            // PaymentCard instance, and copy() runs the constructor again, so only the selected
            // card object itself matches. Two null cards also match.
            selected = if (selectedPaymentMethod?.isCreditCard == true) {
                paymentMethod.id == selectedPaymentMethod.id && paymentCard?.uniqueId == selectedPaymentCard?.uniqueId
            } else {
                // For Huabei the installment number must equal selectedInstallmentNumber, so a
                // Huabei row without an installment is never selected; other methods match on id
                // alone.
                paymentMethod.id == selectedPaymentMethod?.id && when (paymentMethod.paymentCode) {
                    PaymentCode.HUABEI_PAY -> installment != null && installment.number == selectedInstallmentNumber
                    else -> true
                }
            }
        }

        val title: CharSequence?
            get() = if (paymentMethod.isCreditCard) {
                paymentCard?.creditCard?.cardName
            } else {
                // A negative serviceFee, such as the -1 placeholder, gives the brief title without
                // an amount; otherwise the fee-inclusive amount is floored and given the custom
                // typeface.
                installment?.let { installment ->
                    if (installment.serviceFee >= 0) {
                        val amountStr = installment.amountInclServiceFee.toPriceString(roundingMode = RoundingMode.FLOOR)
                        localizedString(R.string.checkout_payment_method_huabei_installment_title, installment.number, amountStr).setCustomTypefaceSpanFor(arrayOf(amountStr))
                    } else {
                        localizedString(R.string.checkout_payment_method_huabei_installment_title_brief, installment.number)
                    }
                } ?: paymentMethod.assetInfo.title
            }

        /**
         * Regular weight only when a card or installment row has a non-blank description under it;
         * everything else, including promotion rows, is bold.
         */
        @get:StyleRes
        val textStyle: Int
            get() = if (!description.isNullOrBlank() && (installment != null || paymentMethod.isCreditCard)) R.style.M else R.style.M_Bold

        val description: CharSequence?
            get() = if (paymentMethod.isCreditCard) paymentCard?.creditCard?.maskedCardNumber else
                installmentDescription ?: promotionContent

        /**
         * Cards use text1, rows with an installment fee text use text2, and any other row
         * (promotion content or none) uses gold.
         */
        @ColorInt
        fun getTextColor(): Int = colorInt(if (paymentMethod.isCreditCard) R.color.text1 else if (installmentDescription != null) R.color.text2 else R.color.text_gold)

        /**
         * Service fee text of the Huabei installment, null if there is none to show.
         */
        private val installmentDescription: SpannableStringBuilder?
            get() = installment?.takeIf { it.serviceFeeToShow >= 0 }?.let { installment ->
                val feeStr = installment.serviceFeeToShow.toPriceString(roundingMode = RoundingMode.FLOOR)
                // Built from serviceFeeToShow, not serviceFee, and floored like the title
                // amount.
                localizedString(R.string.checkout_payment_method_huabei_installment_description, feeStr).setCustomTypefaceSpanFor(arrayOf(feeStr))
            }

        val isCardMethod get() = paymentMethod.isCreditCard

        /**
         * A Huabei item without an installment is not displayed.
         */
        val isValidForDisplay get() = paymentMethod.paymentCode != PaymentCode.HUABEI_PAY || installment != null

        /**
         * Null for hidden rows; otherwise, for example, code "ABC" with installment 6, selected,
         * gives "rb_abc_6_selected", so the key changes with selection.
         */
        val radioKey
            get() = if (!isValidForDisplay) null else StringBuilder("rb_$methodKey").apply {
                if (paymentMethod.paymentCode == PaymentCode.HUABEI_PAY) {
                    append("_${installment?.number}")
                }
                if (selected) append("_selected")
            }.toString()
    }

    object CardAdd : PaymentItem()

    object ShowAdyen : PaymentItem()
}

/**
 * The service fee of one instalment: the plan's fee spread over its instalments. The -1
 * placeholder of an unmatched instalment stays negative, so no fee text is shown for it.
 */
internal val Installment.serviceFeeToShow: Double
    get() = if (number > 0) serviceFee / number else serviceFee
