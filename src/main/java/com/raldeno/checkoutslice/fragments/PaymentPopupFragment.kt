/*
 * Shows a popup for the payment method that PaymentMethodsViewModel reports as selected.
 * onCreateView inflates the binding, and onViewCreated then calls setupViews, which fills the
 * logo, message and buttons from that method's assetInfo. When the info has a back title, the
 * primary button retries: it pops this popup, resumes the payment through PaymentSdk and posts
 * onRetryPayment on the EventBus. In that case the secondary button is also shown and returns to
 * checkout. Without a back title only the primary button shows, and it returns to checkout
 * instead.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentPaymentPopupBinding
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.fragments.base.BaseOverlayFragment
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.viewmodels.PaymentMethodsViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.paymentsdk.PaymentSdk
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PaymentPopupFragment :
    BaseOverlayFragment<FragmentPaymentPopupBinding>(overlayType = OverlayType.POPUP) {

    // Advised by PaymentInterruptedPopupAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override val usesContainer: Boolean
        get() = false

    /**
     * Resolved lazily through Koin, so it is first obtained when setupViews runs.
     */
    private val viewModel: PaymentMethodsViewModel by viewModel()

    private fun setupViews() {
        with(binding) {
            // When no method is selected the whole block is skipped, and every view keeps its
            // layout defaults.
            viewModel.getSelectedMethod()?.let { paymentMethod ->
                val info = paymentMethod.assetInfo
                info.bigLogo?.let {
                    // bigLogo is converted to an Int resource id; without a logo both the image
                    // and its content description stay unset.
                    ivPaymentLogo.setImageResource(it.toInt())
                    ivPaymentLogo.setContentDesc(
                        "iv_logo_${paymentMethod.paymentCode?.rawValue ?: ""}"
                    )
                }
                tvMessage.text = info.message
                btnPrimary.run {
                    text = info.displayBackTitle
                    setOnClickListener {
                        if (info.hasBackTitle) {
                            retryPayment()
                        } else {
                            navigateToCheckout()
                        }
                    }
                }
                btnSecondary.run {
                    setOnClickListener {
                        navigateToCheckout()
                    }
                    isVisible = info.hasBackTitle
                }
                setupContentDescription(
                    tvMessage to CheckoutContentDescription.TV_PROMPT_CONTENT,
                    btnPrimary to CheckoutContentDescription.BTN_PROMPT_PRIMARY,
                    btnSecondary to CheckoutContentDescription.BTN_PROMPT_SECONDARY,
                )
            }
        }
    }

    // Advised by PaymentInterruptedPopupAspect
    private fun retryPayment() {
        // The popup is popped before the SDK resumes, and the retry event is posted last.
        navigator.pop()
        PaymentSdk.resumePayment()
        postRetryPaymentEvent()
    }

    // Advised by PaymentInterruptedPopupAspect
    private fun navigateToCheckout() {
        // Unwinds the back stack to the checkout screen and drops this popup with it.
        navigator.popAllUpTo(R.id.checkoutFragment)
    }

    private fun postRetryPaymentEvent() {
        EventBus.post(InternalCheckoutEvent::class) {
            it.onRetryPayment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cleared before inflation so the popup is not dismissed by the usual cancel gestures and
        // is left through its buttons.
        isCancelable = false
        binding = FragmentPaymentPopupBinding.inflate(inflater, container, false)
        // The binding is assigned before delegating, and the returned view is whatever
        // super.onCreateView produces.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the base overlay setup is done before the views are filled.
        setupViews()
    }
}
