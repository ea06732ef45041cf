/*
 * Tracks the payment methods screen with a CHECKOUT_PAGE_VISITED page view and PAYMENT_SELECTION
 * page actions. Advice on PaymentRepository.trackPaymentMethod stores selectedMethod, which the
 * next page view reports as the default method. Clicks on terms or add card write exitInteraction
 * into the shared OmniPaymentView, and onPageView keeps that value. The card delete and edit-save
 * advice read the pending method from the view model's repository and reuse trackPaymentSelection.
 * selectedMethod sits outside trackingData, so resetData does not change it.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.analytics.PaymentMethodsTrackingData.Companion.PAYMENT_METHOD_PLACEHOLDER
import com.raldeno.checkoutslice.fragments.PaymentMethodsFragment
import com.raldeno.checkoutslice.models.PaymentItem
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.viewmodels.BankCardViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.nonNullValues
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.koin.java.KoinJavaComponent

@Aspect
class PaymentMethodsFragmentAspect : BaseTrackingAwareAspect<PaymentMethodsTrackingData>() {
    companion object {
        private val INSTANCE = PaymentMethodsFragmentAspect()
        @JvmStatic fun aspectOf(): PaymentMethodsFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }


    override fun resetData() {
        trackingData = PaymentMethodsTrackingData()
    }

    override var trackingData: PaymentMethodsTrackingData = PaymentMethodsTrackingData()

    private var selectedMethod: PaymentMethod? = null

    /**
     * PaymentMethodsFragment.onCreate calls this itself with the join point of its onCreate.
     */
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Sends nothing unless the target is the fragment and the checkout order and its
        // checkoutId are both present.
        val fragment = joinPoint.target as? PaymentMethodsFragment ?: return
        val checkout = KoinJavaComponent.getKoin().get<CheckoutRepository>().checkoutOrder ?: return
        val checkoutId = checkout.checkoutId ?: return
        // This is null when setSelectedMethod has not yet recorded a method.
        val defaultPaymentMethod = selectedMethod?.trackingValue
        // Keeps only Method items and drops methods whose pageViewTrackingValue is null. The set
        // removes duplicates while keeping their first order, so card, card, paypal becomes
        // "card,paypal".
        val availablePayment =
            fragment.viewModel.getPaymentItems().mapNotNull { (it as? PaymentItem.Method)?.paymentMethod }
                .mapNotNull { method -> method.pageViewTrackingValue }.toSet()

        // Writes into the one lazily created OmniPaymentView, so each page view sends the same
        // object with its fields updated.
        with(trackingData.omniPaymentView) {
            this.checkoutOrderId = checkoutId.toInt()
            this.defaultPaymentMethod = defaultPaymentMethod
            this.availablePaymentOptions = availablePayment.joinToString(",")
            // An exit set earlier by the terms or add-card advice stays in place. ExitInteraction
            // is asked only when none is set.
            exitInteraction = exitInteraction
                ?: ExitInteraction.exitInteraction(fragment)
            val jsonAdapter = moshi.adapter(PaymentMethodsTrackingData.OmniPaymentView::class.java)
            val data = jsonAdapter.toJsonValue(this) as? Map<String, Any?>
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value,
                data.nonNullValues(),
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    //Payment flow
    @After("execution(* com.raldeno.checkoutslice.viewmodels.BankCardViewModel.trackPaymentMethodChange(..)) && args(from, to)")
    fun trackPaymentSelection(from: PaymentMethod?, to: PaymentMethod?) {
        // Either missing side is replaced by the placeholder. For example, from null to "card"
        // gives the value ""-card.
        with(trackingData) {
            PageAction(
                tid = OmniPageActions.PAYMENT_SELECTION.tid,
                uniqueViewId = uniqueViewId,
                value = "${from?.trackingValue ?: PAYMENT_METHOD_PLACEHOLDER}-${to?.trackingValue ?: PAYMENT_METHOD_PLACEHOLDER}"
            )
        }.let {
            val jsonAdapter = moshi.adapter(PageAction::class.java)
            jsonAdapter.toJsonValue(it) as? Map<String, Any?>
        }.also { omniExtras ->
            omniExtras.tagOmniPageAction()
        }
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PaymentMethodsFragment.onTermsClicked())")
    fun trackTermsAndConditions() {
        // This string is sent as the exit interaction at the next page view, because onPageView
        // keeps an existing value.
        trackingData.omniPaymentView.exitInteraction = "t and c"
    }

    @After("execution(* com.raldeno.checkoutslice.viewmodels.BankCardViewModel.analytics_onDeleteBankCard())")
    fun trackBankCardRemoval(joinPoint: JoinPoint) {
        // Does nothing if the target is not a BankCardViewModel.
        with(joinPoint.target as? BankCardViewModel ?: return) {
            with(paymentRepository) {
                // Acts only when the deleted card is the pending one. It reports a change from the
                // pending method to none, then clears both pending fields so the event is not sent
                // again.
                if (pendingOrderId == paymentCardId) {
                    trackPaymentSelection(pendingPaymentMethod, null)
                    pendingPaymentMethod = null
                    pendingOrderId = null
                }
            }
        }
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PaymentMethodsFragment.onAddCardClicked())")
    fun trackAddBankCard() {
        trackingData.omniPaymentView.exitInteraction = "add bank card"
    }

    @After("execution(* com.raldeno.checkoutslice.viewmodels.BankCardViewModel.analytics_onEditAndSaveBankCard())")
    fun trackBankCardSelection(joinPoint: JoinPoint) {
        with(joinPoint.target as? BankCardViewModel ?: return) {
            with(paymentRepository) {
                // Reports a change only when the pending id differs from the selected card's
                // uniqueId, which is null when no card is selected. The pending fields are left as
                // they are.
                if (pendingOrderId != selectedPaymentCard?.uniqueId) {
                    trackPaymentSelection(pendingPaymentMethod, selectedPaymentMethod)
                }
            }
        }
    }

    @After("execution(* com.raldeno.checkoutslice.repos.PaymentRepository.trackPaymentMethod(..)) && args(method)")
    fun setSelectedMethod(method: PaymentMethod?) {
        selectedMethod = method
    }
}
