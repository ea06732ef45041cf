/*
 * Tracks the payment side of checkout: the offered methods, saved cards and Huabei installments,
 * the current selection, how much store credit applies, and the instruments sent to pay the rest.
 * fetchPaymentMethods and fetchUserPaymentTokens fill the raw lists. processPaymentTokens then
 * turns tokens into cards and restores the last choice kept in KeyValueStore. creditPayment and
 * payableAmount are recomputed on each read from the order of the CheckoutRepository obtained
 * through Koin, the credit balance and the jurisdiction. buildInstrumentRequests splits the total
 * between store credit and the selected method.
 */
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
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.payment.CreditBalance
import com.raldeno.appservice.payment.CreditBalanceRequest
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.InstrumentRequest
import com.raldeno.appservice.payment.PaymentCode.ALIPAY
import com.raldeno.appservice.payment.PaymentCode.ALIPAY_WAP
import com.raldeno.appservice.payment.PaymentCode.AMS_ALIPAY_HK
import com.raldeno.appservice.payment.PaymentCode.CREDIT
import com.raldeno.appservice.payment.PaymentCode.HUABEI_PAY
import com.raldeno.appservice.payment.PaymentCode.IDEAL
import com.raldeno.appservice.payment.PaymentCode.PAYPAL_EXP
import com.raldeno.appservice.payment.PaymentCode.UNION_PAY
import com.raldeno.appservice.payment.PaymentCode.WECHAT
import com.raldeno.appservice.payment.PaymentService
import com.raldeno.appservice.payment.PaymentToken
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.PaymentCard
import com.raldeno.checkoutslice.models.TermsAndConditionsItem
import com.raldeno.checkoutslice.utils.priority
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.CommonConfigKey
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.toPriceWithoutCurrency
import com.raldeno.paymentsdk.PaymentChannel
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Persisted through KeyValueStoreDelegate; saveLastUsedPayment writes it, and processPaymentTokens
 * and deleteUserToken may clear it.
 */
var KeyValueStore.lastUsedPaymentMethod: PaymentMethod? by KeyValueStoreDelegate()


// 信用卡金额限制
val CountryProperty.creditCashLimitation get() = (findAttribute("OrderWithCreditCacheLimitationCNY", CountryProperty.Attribute.Type.COUNTRY)?.value ?: "0").toDoubleOrNull() ?: 0.0


/**
 * processPaymentTokens clears this whenever the restored method is not HUABEI_PAY.
 */
var KeyValueStore.lastUsedNumberOfInstallment: Int? by KeyValueStoreDelegate()

private val PaymentMethod.needSaveToken: Boolean get() {
    return isTokenizationActive == true && paymentCode != PaymentCode.UNION_PAY

}


/**
 * Null when serviceFee is negative, as in the placeholder from matchedInstallment. Otherwise the
 * fee is floored to a price string and given the custom typeface span inside the localized text.
 */
val Installment.subTitle: SpannableStringBuilder? get(){
    var subTitle :SpannableStringBuilder? = null
    if (serviceFee >=0) {

            val formattedFee = serviceFee.toPriceString(roundingMode = RoundingMode.FLOOR)
            subTitle = localizedString(
                com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_description,
                formattedFee).setCustomTypefaceSpanFor(arrayOf(formattedFee))
    }

    return subTitle
}



/**
 * A negative amountExclServiceFee selects the brief form, which carries only the installment
 * count. Otherwise the text also shows amountInclServiceFee, floored, with the custom typeface
 * span.
 */
val Installment.title: CharSequence get() {
    return if (amountExclServiceFee >= 0) {
        val formattedTotalPrice  = amountInclServiceFee.toPriceString(roundingMode = RoundingMode.FLOOR)
        localizedString(com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_title, number, formattedTotalPrice).setCustomTypefaceSpanFor(arrayOf(formattedTotalPrice))
    } else {
        localizedString(com.raldeno.checkoutslice.R.string.checkout_payment_method_huabei_installment_title_brief, number)
    }
}
private val BWPaymentPromotionModel.Promotion.isWeChat: Boolean
    get() {
        return method?.contains("wechat", ignoreCase = true) ?: false
    }

/**
 * Returns the installment whose number equals the receiver. When the list is null or has no match,
 * it builds a placeholder with that number and -1.0 amounts, so title uses its brief form and
 * subTitle is null.
 */
fun Int.matchedInstallment(installments: List<Installment>?): Installment {
    return installments?.firstOrNull { it.number == this } ?: Installment(number = this, amountExclServiceFee = -1.0, amountInclServiceFee = -1.0, serviceFee = -1.0)
}

open class PaymentRepository(
    private val paymentService: PaymentService = ApiClient.retrofit.create(PaymentService::class.java),
    private val cachedContentRepo: CachedContentRepository,
) {
    var paymentMethods = emptyList<PaymentMethod>()
        private set
    var paymentCards = emptyList<PaymentCard>()
        private set

    var selectedPaymentMethod: PaymentMethod? = null
        private set
    var selectedPaymentCard: PaymentCard? = null
        private set
    var selectedInstallment: Installment? = null
        private set

    /**
     * fetchUserPaymentTokens sorts these newest used first and processPaymentTokens narrows them;
     * firstPaymentToken relies on that order.
     */
    private var paymentTokens = emptyList<PaymentToken>()
    private var creditBalance: CreditBalance? = null
    var huabeiInstallments: List<Installment>? = null
        private set
    var promotionModel: BWPaymentPromotionModel? = null

    /**
     * Set by fetchPaymentMethods when the server offers a CREDIT method, which is itself removed
     * from paymentMethods.
     */
    private var hasCreditPayment = false

    var pendingPaymentMethod: PaymentMethod? = null
    var pendingOrderId: String? = null

    /**
     * Looked up through Koin on every access, so each read sees the CheckoutRepository's current
     * order.
     */
    private val checkoutOrder: CheckoutOrder? get() = KoinJavaComponent.getKoin().get<CheckoutRepository>().checkoutOrder

    val payableAmount: Double
        get() {
            return try {
                // grandTotal minus the credit part, floored at 0; for example, grandTotal 500 with
                // credit 300 gives 200. A missing order counts as 0, and any exception also gives
                // 0.
                var amount = BigDecimal.valueOf(checkoutOrder?.grandTotal ?: 0.0)
                amount = amount.subtract(BigDecimal(creditPayment.first))
                max(0.0, amount.toDouble())
            } catch (e: Exception) {
                0.0
            }
        }

    /**
     * Outside a domestic jurisdiction the limit is 0. Inside, it comes from the country attribute,
     * where a missing or unparsable value also gives 0.
     */
    val creditCashLimit: Double
        get() {
            val creditCashLimit =
                if (jurisdiction.isDomestic) {
                    jurisdiction.countryProperty?.creditCashLimitation ?: 0.0
                } else {
                    0.0
                }
            return creditCashLimit
        }

    val creditBalanceAmount: Double get() = creditBalance?.value ?: 0.0

    /**
     * Returns the credit to use and, when credit cannot be used, a message. Domestically, credit
     * covers at most grandTotal minus the limit: grandTotal 500, limit 100 and balance 300 give
     * min(300, 400) = 300, while balance 600 gives max(0, 400) = 400. A grandTotal below the
     * limit, or no CREDIT method, yields 0 with an error text. Non-domestically, it is
     * min(balance, grandTotal) when CREDIT is offered, else 0 with no error.
     */
    val creditPayment: Pair<Double, AnnotatedString?>
        get() {
            var creditPayment = 0.0
            var error: AnnotatedString? = null
            if (jurisdiction.isDomestic) {
                if (hasCreditPayment) {
                    val grandTotal = checkoutOrder?.grandTotal ?: 0.0
                    val creditLimit = creditCashLimit

                    if (grandTotal < creditLimit) {
                        val limitAsString = creditLimit.toPriceWithoutCurrency()
                        error =
                            localizedString(R.string.checkout_checkout_credit_cash_limitation, limitAsString).annotatedString(limitAsString, text2)
                    } else {
                        val totalSum =
                            BigDecimal.valueOf(grandTotal).subtract(BigDecimal(creditLimit))
                                .toDouble()

                        creditPayment =
                            if (grandTotal > creditBalanceAmount) {
                                min(creditBalanceAmount, totalSum)
                            } else {
                                max(0.0, totalSum)
                            }
                    }
                } else {
                    error = localizedString(R.string.checkout_checkout_credit_domestic_block).annotatedString(color = text2)
                }
            } else if (hasCreditPayment) {
                creditPayment = min(creditBalanceAmount, checkoutOrder?.grandTotal ?: 0.0)
            }
            return Pair(creditPayment, error)
        }

    /**
     * The first credit promotion, whether or not it is active.
     */
    val selectedPromotion: BWPaymentPromotionModel.Promotion?
        get() = promotionModel?.promotions?.firstOrNull { it.isCredit }

    /**
     * Keeps only active, non-credit promotions; when PackageUtil.isHMT is true, those whose method
     * mentions wechat are dropped as well.
     */
    val promotionTerms: List<TermsAndConditionsItem.PaymentPromotionTC>?
        get() = promotionModel?.promotions?.filter { it.isActive && !it.isCredit }
            ?.filter { if (PackageUtil.isHMT) !(it.method?.contains("wechat", true) ?: false) else true }
            ?.map { TermsAndConditionsItem.PaymentPromotionTC(it.tcTitle, it.tcContent) }

    /**
     * The heading is returned only when at least one term remains after that filtering.
     */
    val promotionText: String?
        get() = if (promotionTerms.isNullOrEmpty().not()) promotionModel?.title else null

    val firstPaymentToken: PaymentToken?
        get() = paymentTokens.firstOrNull()

    open fun findPaymentMethodById(id: String?): PaymentMethod? {
        return paymentMethods.firstOrNull { it.id == id }
    }

    /**
     * Codes are compared case-insensitively in the root locale, and a null code matches only a
     * method whose code is null.
     */
    fun findPaymentMethodByCode(code: String?): PaymentMethod? {
        return paymentMethods.firstOrNull { it.code?.uppercase(Locale.ROOT) == code?.uppercase(Locale.ROOT) }
    }

    open fun findPaymentCardById(id: String?): PaymentCard? {
        return paymentCards.firstOrNull { it.uniqueId == id }
    }

    /**
     * Stores the selection so processPaymentTokens can restore it on the next order.
     */
    open fun saveLastUsedPayment() {
        KeyValueStore.run {
            lastUsedPaymentMethod = selectedPaymentMethod
            lastUsedNumberOfInstallment = selectedInstallment?.number
        }
    }

    /**
     * paymentMethods and paymentTokens must be loaded first, because a token is kept only if it is
     * unexpired and belongs to a known credit card method.
     */
    fun processPaymentTokens(isOnCreateOrder: Boolean = true) {
        // filter expired and non-credit token
        paymentTokens = paymentTokens.filter { token ->
            (token.tokenExpired != true) && (findPaymentMethodById(token.paymentMethodId)?.isCreditCard == true)
        }

        // map to payment card
        val newPaymentCards = paymentTokens.mapNotNull { it.paymentMethodId?.let { paId -> PaymentCard(paId, it) } }.toMutableList()

        // Outside order creation, cards added in this session without a token are kept after the
        // saved ones.
        if (!isOnCreateOrder) {
            newPaymentCards += paymentCards.filter(PaymentCard::isNewlyAdded)
        }
        // contains user's saved card and new added card
        paymentCards = newPaymentCards

        if (isOnCreateOrder) {
            // Preselects the card of the most recently used token.
            selectedPaymentCard = paymentCards.firstOrNull { it.tokenId == firstPaymentToken?.id }

            KeyValueStore.run {
                // A remembered credit card method is kept only if it is the method of the most
                // recent token. Otherwise the stored method and installment count are both
                // cleared.
                var paymentMethodId = lastUsedPaymentMethod?.let {
                    if (it.isCreditCard) {
                        if (it.id != firstPaymentToken?.paymentMethodId) {
                            lastUsedPaymentMethod = null
                            lastUsedNumberOfInstallment = null
                            null
                        } else {
                            it.id
                        }
                    } else {
                        it.id
                    }
                }

                // Fallback order: the remembered method, then the most recent token's method, then
                // the DEFAULT_PAYMENT_CODE config value.
                if (paymentMethodId == null) {
                    paymentMethodId = firstPaymentToken?.paymentMethodId
                }

                selectedPaymentMethod = findPaymentMethodById(paymentMethodId) ?: cachedContentRepo.getCommonConfigValue(CommonConfigKey.DEFAULT_PAYMENT_CODE)
                    ?.let { findPaymentMethodByCode(it) }

                // A Huabei selection survives only when the remembered count is among the method's
                // installments; otherwise nothing is preselected. The matched installment can be
                // the -1.0 placeholder if huabeiInstallments lacks that count.
                if (selectedPaymentMethod?.paymentCode == HUABEI_PAY) {
                    val lastUsedInstallment = lastUsedNumberOfInstallment
                    if (lastUsedInstallment == null || selectedPaymentMethod?.installments == null ||
                        selectedPaymentMethod?.installments?.contains(lastUsedInstallment) == false
                    ) {
                        selectedPaymentMethod = null
                        selectedInstallment = null
                    } else {
                        selectedInstallment = lastUsedInstallment.matchedInstallment(huabeiInstallments)
                    }
                } else {
                    selectedInstallment = null
                    lastUsedNumberOfInstallment = null
                }
            }
            trackPaymentMethod(selectedPaymentMethod)
        } else {
            // Does nothing when no method is selected or the selected card is missing or newly
            // added. Otherwise the card is re-resolved by token id, and the method follows it.
            if (selectedPaymentMethod == null || selectedPaymentCard?.isNewlyAdded != false) {
                return
            }

            selectedPaymentCard = paymentCards.firstOrNull { it.tokenId == selectedPaymentCard?.tokenId }
            selectedPaymentMethod = findPaymentMethodById(selectedPaymentCard?.paymentMethodId)
        }
    }

    /**
     * Unknown ids leave the matching selection null, and the installment is replaced even when
     * null is passed.
     */
    open fun selectPaymentMethod(paymentMethodId: String, paymentCardId: String?, installment: Installment? = null) {
        selectedPaymentMethod = findPaymentMethodById(paymentMethodId)
        selectedPaymentCard = findPaymentCardById(paymentCardId)
        selectedInstallment = installment
    }

    /**
     * The details are attached to the stored card object before it is selected. An unknown card id
     * attaches nothing and leaves the card selection null.
     */
    open fun selectPaymentCardWithDetails(paymentMethodId: String, paymentCardId: String, creditCard: CreditCard?, billingAddress: Address?) {
        findPaymentCardById(paymentCardId)?.apply {
            this.creditCard = creditCard
            this.billingAddress = billingAddress
        }
        selectPaymentMethod(paymentMethodId, paymentCardId)
    }

    /**
     * The new card has no token and is marked newly added. It is appended, then selected together
     * with its method.
     */
    open fun addPaymentCard(paymentMethodId: String, creditCard: CreditCard?, billingAddress: Address?) {
        val currentCardList = paymentCards.toMutableList()
        val paymentCard = PaymentCard(paymentMethodId, null, creditCard, billingAddress, true)
        selectedPaymentCard = findPaymentCardById(paymentCard.uniqueId)
        currentCardList.add(paymentCard)
        paymentCards = currentCardList
        selectPaymentMethod(paymentMethodId, paymentCards.last().uniqueId)
    }

    // Tracked by PaymentMethodsFragmentAspect
    fun trackPaymentMethod(selectedPaymentMethod: PaymentMethod?) = Unit

    /**
     * Sends the confirm parameters as one ChargeOrder operation and parses the response.
     */
    open suspend fun confirmChargeOrder(intentId: String, orderId: String, confirmParameter: Map<String, Any>) {
        paymentService.updateChargeOrder(
            intentId,
            orderId,
            listOf(ChargeOrder.Operation(value = confirmParameter))
        ).parse
    }

    suspend fun submitInstrument(intentId: String, request: InstrumentRequest): ResponseBody = paymentService.createInstrument(intentId, request)

    /**
     * With total 500 and credit 300, the selected method gets 200 plus a two-argument request of
     * 300. Credit of 500 or more gives a single two-argument request of 500. No credit gives the
     * selected method the full 500. With no method selected, only two-argument requests are added,
     * so the list can be empty.
     */
    open fun buildInstrumentRequests(personalId: Address?, creditPayment: Double, totalAmount: Double): MutableList<InstrumentRequest> {
        val instruments = mutableListOf<InstrumentRequest>()
        if (creditPayment > 0) {
            val remainingAmount = BigDecimal.valueOf(totalAmount).subtract(BigDecimal.valueOf(creditPayment))

            // has remaining payment need pay, still need payment method
            if (remainingAmount > BigDecimal.ZERO) {
                selectedPaymentMethod?.let { pm ->
                    instruments.add(
                        InstrumentRequest(
                            remainingAmount.toDouble(),
                            pm,
                            personalId,
                            buildExtra(pm),
                            selectedInstallment?.number
                        )
                    )
                }

                instruments.add(InstrumentRequest(creditPayment, personalId))
            } else {
                instruments += InstrumentRequest(totalAmount, personalId)
            }
        } else {
            selectedPaymentMethod?.let { pm ->
                instruments.add(
                    InstrumentRequest(
                        totalAmount,
                        pm,
                        personalId,
                        buildExtra(pm),
                        selectedInstallment?.number
                    )
                )
            }
        }
        return instruments
    }

    private fun buildExtra(pm: PaymentMethod): InstrumentRequest.Extra {
        val saveCard = pm.isTokenizationActive == true && pm.paymentCode != UNION_PAY
        // saveCard requires tokenization to be on and the method not to be UNION_PAY. Non-card
        // methods reuse the first token of that method, while card methods use only the selected
        // card's token and are the only ones that send card details.
        val cardToken = paymentTokens.firstOrNull { pm.id == it.paymentMethodId && (!pm.isCreditCard || selectedPaymentCard?.tokenId == it.id) }
        val creditCard = if (pm.isCreditCard) selectedPaymentCard?.creditCard else null
        return InstrumentRequest.Extra(saveCard, cardToken?.id, creditCard)
    }

    /**
     * Removing the selected card also clears the selected method.
     */
    fun removePaymentCard(paymentCardId: String) {
        paymentCards = paymentCards.filter { it.uniqueId != paymentCardId }

        if (paymentCardId == selectedPaymentCard?.uniqueId) {
            selectedPaymentMethod = null
            selectedPaymentCard = null
        }
    }

    /**
     * Without a signed-in user, nothing happens. The server token is deleted first, so if that
     * call throws, the local cards and stored method stay as they were.
     */
    suspend fun deleteUserToken(tokenId: String, paymentMethodId: String) {
        val userId = accountRepo.user?.id ?: return
        paymentService.deletePaymentToken(userId, tokenId)
        paymentCards = paymentCards.filter { it.tokenId != tokenId }

        if (paymentMethodId == selectedPaymentMethod?.id) {
            selectedPaymentMethod = null
        }

        KeyValueStore.apply {
            if (paymentMethodId == lastUsedPaymentMethod?.id) {
                lastUsedPaymentMethod = null
            }
        }
    }

    /**
     * A failure is logged and sets the balance to null, which makes creditBalanceAmount 0. Without
     * a user, the old balance is kept and null is returned.
     */
    suspend fun fetchCreditBalance(): CreditBalance? {
        val userId = accountRepo.user?.id ?: return null

        creditBalance = try {
            paymentService.submitCreditBalance(CreditBalanceRequest(userId))
        } catch (e: Exception) {
            Logger.error("Fetch User Credit Balance error", e)
            null
        }
        return creditBalance
    }

    suspend fun fetchCreditCardTypeCode(cardNumberPrefix: String): String? {
        return paymentService.fetchCardType(cardNumberPrefix).code
    }

    /**
     * The amount sent is payableAmount, so methods and credit balance need loading first for
     * credit to be deducted. A failure gives null, and an existing installment selection is
     * re-matched by number, falling back to the -1.0 placeholder.
     */
    suspend fun fetchHuaBeiInstallments(): List<Installment>? {
        huabeiInstallments = try {
            paymentService.fetchInstallments(Installment.Type.HUABEI, payableAmount, checkoutOrder?.checkoutId)
        } catch (e: Exception) {
            Logger.error("Fetch HUABEI installments error", e)
            null
        }
        selectedInstallment?.let {
            selectedInstallment = it.number.matchedInstallment(huabeiInstallments)
        }
        return huabeiInstallments
    }

    /**
     * Creates a new PaymentPromotionRepository on each call, and the result replaces
     * promotionModel.
     */
    open suspend fun fetchPaymentMethodPromotion(): BWPaymentPromotionModel? {
        val repo = PaymentPromotionRepository()
        promotionModel = repo.fetchPaymentMethodPromotion()
        return promotionModel
    }

    open suspend fun fetchPaymentMethods(orderId: String): List<PaymentMethod> {
        val paymentMethods = paymentService.fetchPaymentMethods(orderId)
        // Reset first so a CREDIT entry from an earlier response does not linger.
        hasCreditPayment = false

        var filteredPaymentMethods = paymentMethods.filter {
            when (it.paymentCode) {
                // App-based channels need an app option; WECHAT also needs PaymentChannel support
                // and a non-HMT package. Codes not listed survive only if they are credit cards.
                ALIPAY -> it.containsAppOption()
                UNION_PAY -> it.containsAppOption()
                WECHAT -> it.containsAppOption() && PaymentChannel.WECHAT.isSupported && PackageUtil.isHMT.not()
                AMS_ALIPAY_HK -> it.containsAppOption() && PaymentChannel.AMS.isSupported
                ALIPAY_WAP, HUABEI_PAY, PAYPAL_EXP, IDEAL -> true
                CREDIT -> {
                    hasCreditPayment = true
                    false
                }
                else -> it.isCreditCard
            }
        }

        // when both Alipay variants are offered, keep only the app one
        val containsAlipay = listOf(ALIPAY, ALIPAY_WAP)
        if (filteredPaymentMethods.mapNotNull { it.paymentCode }.containsAll(containsAlipay)) {
            filteredPaymentMethods = filteredPaymentMethods.filter { it.paymentCode != ALIPAY_WAP }
        }

        // Sorted by the priority extension; sortedBy is stable, so equal priorities keep the
        // server order.
        filteredPaymentMethods = filteredPaymentMethods.sortedBy(PaymentMethod::priority)

        // The qualifier is needed because the local val shadows the property.
        this@PaymentRepository.paymentMethods = filteredPaymentMethods
        return filteredPaymentMethods
    }

    /**
     * Without a user, nothing is fetched and the stored tokens stay unchanged. Otherwise tokens
     * are sorted newest used first, which firstPaymentToken depends on.
     */
    suspend fun fetchUserPaymentTokens(orderId: String): List<PaymentToken>? {
        val user = accountRepo.user ?: return null
        paymentTokens = paymentService.fetchPaymentTokens(user.id, orderId).sortedByDescending(PaymentToken::usedDate)
        return paymentTokens
    }
}
