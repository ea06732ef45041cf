/*
 * Runs the checkout screen. After inflating its binding, it checks whether the view model says to
 * leave; if not, it sets up the item list, the summary footer and the place-order button, then
 * subscribes to the view model's LiveData. The view model publishes Result values (Loading,
 * Success, Failure) and one-shot events, and the observers turn them into loading indicators,
 * toasts, prompts and navigation. User taps either call back into the view model or go straight to
 * the navigator. The amount-detail popup is shared state that lifecycle callbacks and the back
 * paths dismiss.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.utils.dialAction
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.payment.PaymentException
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentCheckoutBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.models.DataItem
import com.raldeno.checkoutslice.viewmodels.CheckoutViewModel
import com.raldeno.checkoutslice.viewmodels.ShippingOptionsViewModel
import com.raldeno.pandakit.adapters.NoticeBarAdapter
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.events.cancelAddressPreload
import com.raldeno.pandakit.events.onAddressPreload
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.view.AmountDetailView
import com.raldeno.pandakit.ui.view.NoticeBar
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.frameInfoFrom
import com.raldeno.pandakit.utils.isChineseLanguage
import com.raldeno.paymentsdk.PaymentSdk
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class CheckoutFragment : CheckoutBaseFragment<FragmentCheckoutBinding>(), NoticeBarAdapter, CheckoutItemActions {

    /**
     * Koin-provided view model bound to this fragment; its state, such as shouldLeavePage and the
     * item list, outlives the view.
     */
    val checkoutViewModel: CheckoutViewModel by viewModel()
    /**
     * Overrides a supertype property; it starts at zero and nothing in this class changes it.
     */
    override var offset: Float = 0f

    /**
     * Resolved through binding on every access, so it is only usable while the view binding
     * exists.
     */
    override val noticeBar: NoticeBar get() = binding.nbNoticeBar

    /**
     * Stays null if setupViews never ran or the context was null, so every use goes through a safe
     * call.
     */
    internal var amountDetail: AmountDetailView? by viewLifecycle()

    /**
     * Adapter for items
     */
    internal val adapter by lazy { CheckoutAdapter(this) }

    /**
     * Lazy, so the view model is resolved on first tap. The throttle runs in viewModelScope with a
     * 300 ms interval, which limits how often repeated primary-action taps can push
     * deliveryBundlesFragment.
     */
    val clickDeliveryBundle: (Unit) -> Unit by lazy {
        throttle(coroutineScope = checkoutViewModel.viewModelScope, intervalMillis = 300L) { _: Unit ->
            navigator.navigate(R.id.deliveryBundlesFragment)
            // Runs after navigation is requested; its body here does nothing.
            trackCheckoutView()
        }
    }

    // Hooked by CheckoutFragmentAspect
    fun trackCheckoutView() = Unit

    fun dialCustomerService() {
        // Reached from the CONTACT_CUSTOMER_SERVICE back-stack result registered in
        // observeLiveData.
        localizedString(R.string.pandakit_cs_contact_phone_CN).dialAction(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        // The binding is stored before super.onCreateView runs; the view returned is the one the
        // base class produces.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view model asks to leave, the fragment navigates up and returns early.
        // setupViews and observeLiveData are then skipped, so no observers are registered and
        // amountDetail stays null.
        if (checkoutViewModel.shouldLeavePage) {
            navigator.navigateUp()
            return
        }
        setupViews()
        observeLiveData()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from screens pushed on top such as payment
        // methods or address selection, so the checkout data is reloaded each time.
        checkoutViewModel.refreshCheckout()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the notice marquee from the view model's current message each time the screen
        // resumes; onPause stops it.
        startMarqueeIfNeeded(checkoutViewModel.noticeMessage)
    }

    override fun onPause() {
        super.onPause()
        stopMarqueeIfNeeded()
        // Closes the amount popup whenever the fragment leaves the foreground, so it is never left
        // open behind another screen.
        amountDetail?.dismiss(false)
    }

    override fun onPrimaryAction() {
        // Taps are ignored while checkout is still loading; otherwise they go through the
        // throttled lambda.
        if (checkoutViewModel.isCheckoutLoading.not()) {
            clickDeliveryBundle(Unit)
        }
    }

    override fun onSecondaryAction() {
        // The pair's first and second values are passed in that order as the first two navigation
        // arguments.
        val pair = checkoutViewModel.getCreditPromotionLabels()

        navigator.navigate(
            R.id.paymentPromotionContentFragment,
            args = PaymentPromotionContentFragmentArgs(
                pair.first,
                pair.second,
                checkoutViewModel.hasCreditPromotion,
                CheckoutContentDescription.TV_CREDIT_RULE_TITLE.value,
                CheckoutContentDescription.TV_CREDIT_RULE_CONTENT.value,
                ContentDescription.IV_CLOSE.lowerName
            ).toBundle()
        )
    }

    override fun onSystemBack() {
        // A missing popup counts as not showing, so back falls through to the leave path.
        val isShowing = amountDetail?.isAttached() ?: false
        if (isShowing) {
            // The first back press only closes the popup and keeps the user on checkout.
            amountDetail?.dismiss()
        } else {
            // Both exits (this and onNavigateBack) cancel the address and PID preloads before
            // leaving. Keep the two paths in step.
            cancelAddressPreload()
            EventBus.post(PidPreloadEvent::class) { it.cancelPidPreload() }
            super.onSystemBack()
        }
    }

    /**
     * The caller passes the payment item's isComplete. For example, isComplete = true opens
     * cardCvvFragment, and false opens the full payment method list.
     */
    fun navigateToPaymentMethod(needsCvvCode: Boolean) {
        if (needsCvvCode) {
            navigator.navigate(R.id.cardCvvFragment)
        } else {
            navigator.navigate(R.id.paymentMethodsFragment)
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so each detaches when the view is destroyed.
     * checkoutItems and summaryFooter are observed directly, and LiveData redelivers their latest
     * value to a new view. The other streams are wrapped in EventObserver.
     */
    fun observeLiveData() {
        with(checkoutViewModel) {
            noticeMessageEvent.observe(viewLifecycleOwner, EventObserver(this@CheckoutFragment::startMarqueeIfNeeded))

            checkoutItems.observe(viewLifecycleOwner) {
                // The first when toggles the non-full-screen loader for every value. The second
                // acts only on the outcome, so Loading reaches no branch there.
                when (it) {
                    is Result.Loading -> showLoading(isFullScreen = false, msg = it.message)
                    else -> dismissLoading(isFullScreen = false)
                }
                when (it) {
                    is Result.Success -> {
                        adapter.submitItems(it.value)
                    }
                    is Result.Failure -> {
                        showToast(message = it.message, iconRes = R.drawable.ic_error_alert)
                    }
                    else -> Unit
                }
            }
            summaryFooter.observe(viewLifecycleOwner) { footer ->
                binding.let {
                    // The promotion tip block is hidden when there is no promotion. Its texts are
                    // only written when it is shown, so stale text can remain in the hidden views.
                    it.clPromotionTip.isVisible = footer.hasPromotion
                    if (footer.hasPromotion) {
                        it.tvPromotionTipTitle.apply {
                            text = footer.promotionDescription
                            setContentDesc(CheckoutContentDescription.TV_PROMOTION_TIP_TITLE.value)
                        }
                        it.tvPromotionTipDescription.apply {
                            text = footer.promotionTitle
                            setContentDesc(CheckoutContentDescription.TV_PROMOTION_TIP_DESCRIPTION.value)
                        }
                    }
                    it.layoutSummary.apply {
                        tvTaxTip.isVisible = footer.hasTaxTip
                        tvTotalPrice.text = footer.formattedTotal
                        tvTotalPriceCny.setTextOrGone(footer.formattedOutstandingAmount)
                        tvExchangeEstimation.text = footer.buildExchangeEstimation()
                        tvPromoPrice.setTextOrGone(footer.totalPriceString)
                        // The label's visibility follows the same null check as the price, so the
                        // two appear and disappear together.
                        tvPromoPriceLabel.isVisible = footer.totalPriceString != null
                        // The price-detail entrance is shown only when isChineseLanguage() is
                        // true, whatever the footer contains.
                        tvPriceDetailEntrance.isVisible = isChineseLanguage()
                    }
                }
            }
            itemBehaviorEvent.observe(viewLifecycleOwner, EventObserver {
                // Only the affected row is refreshed. Scrolling happens only when the event asks
                // for it, using the same position.
                adapter.refreshItem(it.position)
                if (it.shouldScroll) {
                    binding.rvRecyclerView.smoothScrollToPosition(it.position)
                }
            })

            noticeContentResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is Result.Loading -> showLoading(isFullScreen = false, msg = it.message)
                    else -> dismissLoading(isFullScreen = false)
                }
                when (it) {
                    is Result.Success -> {
                        // On success the loaded value is passed as the argument of the
                        // shipping-options destination.
                        navigator.navigate(
                            CheckoutFragmentDirections.actionCheckoutFragmentToShippingOptionsFragment(
                                it.value
                            )
                        )
                    }
                    is Result.Failure -> {
                        showToast(message = it.message, iconRes = R.drawable.ic_error_alert)
                    }
                    else -> Unit
                }
            })

            // Only loading and failure are handled here; a successful delivery-bundle result has
            // no visible effect in this observer.
            deliveryBundleResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is Result.Loading -> {
                        showLoading(isFullScreen = false, msg = it.message)
                    }
                    else -> {
                        dismissLoading(isFullScreen = false)
                    }
                }

                when (it) {
                    is Result.Failure -> {
                        showToast(message = it.message, iconRes = R.drawable.ic_error_alert)
                    }
                    else -> Unit
                }
            })

            // Payment failures use the full-screen loader, unlike the item and promo streams.
            paymentFailureEvent.observe(viewLifecycleOwner, EventObserver { result ->
                when (result) {
                    is Result.Loading -> {
                        showLoading(isFullScreen = true, msg = result.message)
                    }
                    else -> {
                        dismissLoading(isFullScreen = true)
                    }
                }
                when (result) {
                    is Result.Failure -> {
                        val fragment = PromptFragment.create {
                            titleRes = R.string.checkout_payment_errortip_title
                            message = result.message
                            ctaStyle = PromptFragment.CTAStyle.DUO_VERTICAL
                            positiveBtnRes = R.string.checkout_payment_errortip_backtocheckout
                            negativeBtnRes = R.string.checkout_payment_errortip_changepayment
                        }
                        // Only the negative button gets a listener here. If paymentItem is null,
                        // the prompt is dismissed without navigating.
                        fragment.negativeClickListener = View.OnClickListener {
                            paymentItem?.let { navigateToPaymentMethod(it.isComplete) }
                            fragment.dismissAllowingStateLoss()
                        }
                        fragment.showSafely()
                    }
                    else -> Unit
                }
            })

            paymentResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is Result.Loading -> showLoading(isFullScreen = true, msg = it.message)
                    else -> dismissLoading(isFullScreen = true)
                }
                when (it) {
                    is Result.Success -> {
                        // A true success value triggers the checkout callback, then presents order
                        // confirmation. A false value opens the payment popup only when
                        // canShowPaymentPopup() allows it.
                        if (it.value) {
                            notifyCheckoutCallback()
                            navigator.navigate(
                                R.id.orderConfirmationFragment,
                                mode = NavMode.PRESENT
                            )
                        } else {
                            if (canShowPaymentPopup()) {
                                navigator.navigate(R.id.paymentPopupFragment)
                            }
                        }
                    }
                    is Result.Failure -> {
                        when (it.exception) {
                            // NonPersonalUse failures show nothing in this observer; the
                            // non-personal-use screen is driven by nonPersonalUseEvent.
                            PaymentException.NonPersonalUse -> {
                                // Do Nothing
                            }
                            // PaymentInterruption shows a dedicated prompt instead of the generic
                            // error toast.
                            PaymentException.PaymentInterruption -> {
                                showPaymentInterruptionPopup()
                            }
                            else -> {
                                showToast(message = it.message, iconRes = R.drawable.ic_error_alert)
                            }
                        }
                    }
                    else -> Unit
                }
            })

            nonPersonalUseEvent.observe(viewLifecycleOwner, EventObserver {
                // Title and content are both nullable, so either navigation argument may be null.
                navigator.navigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToNonPersonalUseFragment(
                        it.title?.text, it.content?.text
                    )
                )
            })

            promoCodeResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is Result.Loading -> {
                        showLoading(isFullScreen = false, msg = it.message)
                    }
                    else -> {
                        dismissLoading(isFullScreen = false)
                    }
                }
                when (it) {
                    is Result.Failure -> {
                        // Blank failure messages are dropped, and promo-code toasts are shown
                        // without the error icon used elsewhere.
                        if (it.message.isNotBlank()) {
                            showToast(message = it.message)
                        }
                    }
                    else -> Unit
                }
            })

            passportEvent.observe(viewLifecycleOwner, EventObserver {
                // The event value is used as the checkout order id for the passport PID form.
                navigator.navigate(
                    R.string.page_pid_form.pageName,
                    PidFormParameter(
                        sourceType = PidSourceType.CHECKOUT,
                        checkoutOrderId = it,
                        pidType = PIDType.PASSPORT
                    )
                )
            })
        }

        // Observe back stack entry data from others
        setupBackStackEntryObserver({ address: Address? ->
            if (address != null) {
                // This observer uses the default key; a null address result is ignored rather than
                // forwarded.
                checkoutViewModel.onSelectAddress(address)
            }
        })

        // The Boolean value is ignored, so any result under this key starts a call to customer
        // service.
        setupBackStackEntryObserver({ _: Boolean? ->
            dialCustomerService()
        }, "CONTACT_CUSTOMER_SERVICE")

        // The delivery-bundle screen's result goes straight to the view model under its own key.
        setupBackStackEntryObserver(checkoutViewModel::onChangeDeliveryBundle, "ON_SELECT_DELIVERY_BUNDLE")
    }

    /**
     * Manage views
     */
    fun setupViews() {

        setTitle(localizedString(R.string.checkout_checkout_page_title))
        // Stays null when the fragment has no context. The listener rotates the summary arrow to
        // 180 degrees while the popup is shown and back to 0 when it is dismissed.
        amountDetail = context?.let { AmountDetailView(it) }?.apply {
            eventListener = (object : AmountDetailView.EventListener {
                override fun onAmountDetailDismiss(view: AmountDetailView) {
                    binding.layoutSummary.ivArrow.rotation = 0f
                }

                override fun onAmountDetailShow(view: AmountDetailView) {
                    binding.layoutSummary.ivArrow.rotation = 180f
                }
            })
        }

        binding.rvRecyclerView.apply {
            adapter = this@CheckoutFragment.adapter
            // The tapped position indexes the view model's list, not the adapter's, so the two
            // lists must stay in the same order. Item types not listed below are ignored.
            onItemClick { _, position, _ ->
                val item = checkoutViewModel.getItemList()[position]
                when {
                    item is DataItem.Promotion -> {
                        navigator.navigate(R.id.promoCodeFragment)
                    }
                    item is DataItem.PidItem -> {
                        checkoutViewModel.onClickPidItem()
                    }
                    item is DataItem.Payment -> {
                        navigateToPaymentMethod(item.isComplete)
                    }
                    item is DataItem.ShippingAddress -> {
                        // The checkout id is converted to Int, and it is null when there is no
                        // checkout order yet. sourceResId names this destination as the source of
                        // the address request.
                        onAddressPreload(
                            AddressParameter(
                                sourceType = AddressParameter.SourceType.SHIPPING,
                                title = localizedString(R.string.checkout_address_list_title_shipping),
                                checkoutOrderId = checkoutViewModel.checkoutRepository.checkoutOrder?.checkoutId?.toInt(),
                                sourceResId = R.id.checkoutFragment
                            )
                        )
                    }
                    item is DataItem.ShippingOpt -> {
                        // A ShippingOptionsViewModel instance is taken from the global Koin
                        // container and handed to the view model along with the tapped merchant's
                        // id.
                        checkoutViewModel.preloadShippingOptions(
                            merchantId = item.merchantId,
                            viewModel = KoinJavaComponent.getKoin().get<ShippingOptionsViewModel>()
                        )
                    }
                }
            }
        }
        binding.root.setContentDesc(CheckoutContentDescription.PAGE_CHECKOUT.value)
        binding.layoutSummary.apply {
            clAmount.setOnClickListener {
                // The popup is only toggled when the view model can build its content; a null
                // state makes the tap do nothing.
                checkoutViewModel.buildAmountContentUiState()?.let {
                    showAmountDetail(it)
                }
            }

            setupContentDescription(
                tvPromoPriceLabel to CheckoutContentDescription.TV_PROMO_PRICE_LABEL,
                tvPromoPrice to CheckoutContentDescription.TV_PROMO_PRICE,
                tvExchangeEstimationLabel to CheckoutContentDescription.TV_SHIPPING_FEE_LABEL,
                tvExchangeEstimation to CheckoutContentDescription.TV_SHIPPING_FEE,
                tvTotalPrice to CheckoutContentDescription.TV_TOTAL_PRICE,
                tvTotalPriceCny to CheckoutContentDescription.TV_TOTAL_PRICECNY,
                tvTaxTip to CheckoutContentDescription.TV_TAX_TIP,
                tvPriceDetailEntrance to CheckoutContentDescription.TV_PRICE_DETAIL_ENTRANCE
            )
        }
        binding.layoutSummary.btnPlaceOrder.apply {
            setOnClickListener {
                // Any open amount popup is closed before the order is placed.
                amountDetail?.dismiss()
                // The view model supplies the channel, the payment data and a result callback; the
                // fragment passes itself to PaymentSdk.pay as the host.
                checkoutViewModel.placeOrder { paymentChannel, paymentData, callback ->
                    PaymentSdk.pay(paymentChannel, paymentData, this@CheckoutFragment, callback)
                }
            }
            setContentDesc(CheckoutContentDescription.BTN_PLACE_ORDER.value)
        }
    }

    fun showAmountDetail(detailUiState: AmountContentUiState) {
        // This is true only when the popup exists and is not attached. A null popup gives false,
        // so the else branch runs and its safe call does nothing.
        val isDismissed = amountDetail?.isAttached()?.not() ?: false
        if (isDismissed) {
            // The navigator pops back to the checkout destination before the popup opens.
            navigator.pop(R.id.checkoutFragment, false)
            // Corner radius and vertical offset come from the summary layout's frame, so the popup
            // lines up with the footer.
            val (radius, yOffset) = frameInfoFrom(binding.layoutSummary.root)
            amountDetail?.show(radius, yOffset, detailUiState)
        } else {
            amountDetail?.dismiss()
        }
    }

    fun showPaymentInterruptionPopup() {
        val fragment = PromptFragment.create {
            titleRes = R.string.checkout_nonPersonUseAlertTitle
            messageRes = R.string.checkout_payment_v2_noninstall_desc
            positiveBtnRes = R.string.pandakit_cs_confirm
        }

        // Confirming dismisses the prompt, then pops the navigator back to checkout.
        fragment.positiveClickListener = View.OnClickListener {
            fragment.dismissAllowingStateLoss()
            fragment.navigator.pop(R.id.checkoutFragment, false)
        }
        fragment.showSafely()
    }

    override fun onNavigateBack() {
        // Mirrors the leave path in onSystemBack: both preloads are cancelled before the base
        // class navigates back.
        cancelAddressPreload()
        EventBus.post(PidPreloadEvent::class) { it.cancelPidPreload() }
        super.onNavigateBack()
    }
}
