/*
 * Drives a checkout payment picker: it turns the repository's payment methods and saved cards into
 * an ordered list of PaymentItem rows, keeps one row selected, and writes the choice back to
 * PaymentRepository. rebuildItems fills the list that selectItemAt, selectMethodByCode and
 * confirmSelection read, so it must run first. A selection is stored as pending, then
 * confirmSelection either emits a CardCvvParameter event or commits the method, posts
 * InternalCheckoutEvent and fires the confirm event. Promotion updates arrive through EventBus and
 * trigger a rebuild.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.analytics.PaymentMethodsFragmentAspect
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.events.PaymentMethodPromotionEvent
import com.raldeno.checkoutslice.models.CardCvvParameter
import com.raldeno.checkoutslice.models.PaymentCard
import com.raldeno.checkoutslice.models.PaymentItem
import com.raldeno.checkoutslice.models.TermsAndConditionsItem
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.checkoutslice.repos.matchedInstallment

class PaymentMethodsViewModel(
    val paymentRepo: PaymentRepository
) : ViewModel(), PaymentMethodPromotionEvent {

    /**
     * Single backing list reused by every rebuild; the LiveData is given this same instance, so
     * getPaymentItems callers see later mutations.
     */
    private val paymentItems = mutableListOf<PaymentItem>()
    private val paymentItemsLiveData = MutableLiveData<List<PaymentItem>>()
    private val cardCvvParameterEvent = MutableLiveData<Event<CardCvvParameter>>()
    private val confirmEvent = MutableLiveData<Event<Unit>>()

    /**
     * Seeded from the committed repository selection, so a first rebuild marks the earlier choice.
     */
    private var selectedMethod: PaymentMethod? = paymentRepo.selectedPaymentMethod
    private var selectedInstallment: Installment? = paymentRepo.selectedInstallment
    private var selectedCard: PaymentCard? = paymentRepo.selectedPaymentCard
    private var showAdyen = false

    init {
        // Pending values start equal to the committed ones; logPaymentMethodChange later reads
        // pendingPaymentMethod as the "from" side.
        paymentRepo.pendingPaymentMethod = paymentRepo.selectedPaymentMethod
        paymentRepo.pendingOrderId = paymentRepo.selectedPaymentCard?.uniqueId

        EventBus.register(PaymentMethodPromotionEvent::class, this)
        // Region default only; setShowAdyen can override it, and the change shows up on the next
        // rebuildItems.
        showAdyen = LocaleUtil.isChinaRegion
    }

    fun selectItemAt(position: Int) {
        // Position must be inside paymentItems; Header, Reminder, CardAdd and ShowAdyen rows are
        // ignored.
        when (val item = paymentItems[position]) {
            is PaymentItem.Method -> selectMethod(item)
            else -> Unit
        }
    }

    fun setShowAdyen(visible: Boolean) {
        showAdyen = visible
    }

    override fun onPaymentMethodPromotionUpdated() = rebuildItems()

    override fun onCleared() {
        EventBus.unregister(PaymentMethodPromotionEvent::class)
        super.onCleared()
    }

    fun logPaymentMethodChange(from: PaymentMethod?, to: PaymentMethod?) =
        PaymentMethodsFragmentAspect.aspectOf().trackPaymentSelection(from, to)

    fun getCardCvvParameterEvent(): LiveData<Event<CardCvvParameter>> = cardCvvParameterEvent

    fun getConfirmEvent(): LiveData<Event<Unit>> = confirmEvent

    fun getPaymentItems() = paymentItems

    fun getPaymentItemsLiveData(): LiveData<List<PaymentItem>> = paymentItemsLiveData

    fun getSelectedMethod() = selectedMethod

    fun getPromotionTerms(): List<TermsAndConditionsItem.PaymentPromotionTC>? = paymentRepo.promotionTerms

    /**
     * Only credit-card methods count, and this gates the CardAdd or ShowAdyen row.
     */
    fun hasAvailableMethods() = paymentRepo.paymentMethods.any { it.isCreditCard }

    fun rebuildItems() {
        // Rebuilt from scratch each time in this order: optional Header, non-card methods, card
        // rows, Reminder.
        paymentItems.clear()

        // build Header
        if (localizedString(R.string.checkout_payment_method_selection_legal_copy).isNotBlank()) {
            paymentItems.add(PaymentItem.Header)
        }

        // build payment methods and tc
        paymentRepo.paymentMethods
            .filterNot { it.isCreditCard }
            .flatMap {
                when {
                    // Huabei expands to one row per installment plus a leading plain row carrying
                    // promotion text, so installments 3, 6 and 12 yield four rows; null or empty
                    // installments yield none.
                    it.paymentCode == PaymentCode.HUABEI_PAY -> it.installments?.map { number ->
                        PaymentItem.Method(
                            paymentMethod = it,
                            selectedPaymentMethod = selectedMethod,
                            selectedInstallmentNumber = selectedInstallment?.number,
                            installment = number.matchedInstallment(paymentRepo.huabeiInstallments)
                        )
                    }?.toMutableList()?.also { list ->
                        if (list.isNotEmpty()) {
                            list.add(
                                0,
                                PaymentItem.Method(
                                    paymentMethod = it,
                                    selectedPaymentMethod = selectedMethod,
                                    promotionContent = findPromotionText(it)
                                )
                            )
                        }
                    } ?: emptyList()

                    else -> listOf(PaymentItem.Method(it, selectedMethod, promotionContent = findPromotionText(it)))
                }
            }.let(paymentItems::addAll)

        // build payment cards
        paymentRepo.paymentCards.mapNotNull {
            // Cards whose paymentMethodId matches no known method are dropped.
            paymentRepo.findPaymentMethodById(it.paymentMethodId)?.let { method ->
                PaymentItem.Method(method, selectedMethod, it, selectedCard)
            }
        }.toMutableList<PaymentItem>().let { list ->
            if (hasAvailableMethods()) {
                if (showAdyen) {
                    list.add(PaymentItem.ShowAdyen)
                } else {
                    list.add(PaymentItem.CardAdd)
                }
            }
            // In the China region card rows follow the other methods; elsewhere they go before
            // them, after the Header if present.
            if (LocaleUtil.isChinaRegion) {
                paymentItems.addAll(list)
            } else {
                // For example Header, m1, m2 plus one card and CardAdd becomes Header, card,
                // CardAdd, m1, m2.
                paymentItems.addAll(if (paymentItems.firstOrNull() is PaymentItem.Header) 1 else 0, list)
            }
        }

        // build Reminder
        paymentItems.add(PaymentItem.Reminder)

        // notify UI
        paymentItemsLiveData.value = paymentItems
    }

    /**
     * Clearing every Method flag first keeps at most one row selected.
     */
    fun selectMethod(item: PaymentItem.Method) {
        // update selection
        paymentItems.filterIsInstance<PaymentItem.Method>().forEach { it.selected = false }
        item.selected = true
        selectedMethod = item.paymentMethod
        selectedInstallment = item.installment
        selectedCard = paymentRepo.findPaymentCardById(item.paymentCardId)

        // update cache
        logPaymentMethodChange(paymentRepo.pendingPaymentMethod, item.paymentMethod)
        paymentRepo.pendingPaymentMethod = selectedMethod
        paymentRepo.pendingOrderId = item.paymentCardId

        // notify confirm
        confirmSelection()
    }

    /**
     * Returns the content of the first active promotion whose method equals the code ignoring
     * case, or null when there is no model or match.
     */
    fun findPromotionText(paymentMethod: PaymentMethod) =
        paymentRepo.promotionModel?.promotions
            ?.firstOrNull {
                it.isActive && it.method.equals(
                    paymentMethod.code,
                    ignoreCase = true
                )
            }
            ?.content

    fun confirmSelection() {
        // Does nothing when no Method row is selected.
        paymentItems.filterIsInstance<PaymentItem.Method>().firstOrNull { it.selected }?.let { item ->
            val card = paymentRepo.findPaymentCardById(item.paymentCardId)
            // A card missing its holder name is not committed; only the CVV event fires, and
            // confirmEvent stays silent.
            if (card != null && card.isCardholderNameMissing()) {
                cardCvvParameterEvent.value = Event(CardCvvParameter(item.paymentMethodId, item.paymentCardId))
            } else {
                paymentRepo.selectPaymentMethod(
                    paymentMethodId = item.paymentMethodId,
                    paymentCardId = item.paymentCardId,
                    installment = item.installment
                )
                // notify
                EventBus.post(InternalCheckoutEvent::class) {
                    // Posted after selectPaymentMethod so listeners read the newly committed
                    // values.
                    it.onPaymentMethodChanged(
                        paymentRepo.selectedPaymentMethod,
                        paymentRepo.selectedInstallment,
                        paymentRepo.selectedPaymentCard
                    )
                }
                // finish
                confirmEvent.value = Event(Unit)
            }
        }
    }

    /**
     * Compares against rawValue ignoring case and takes the first match, so for Huabei the plain
     * row, which precedes its installment rows, is chosen.
     */
    fun selectMethodByCode(paymentCode: PaymentCode) {
        paymentItems
            .filterIsInstance<PaymentItem.Method>()
            .firstOrNull { it.paymentMethod.code.equals(paymentCode.rawValue, ignoreCase = true) }
            ?.let(::selectMethod)
    }
}
