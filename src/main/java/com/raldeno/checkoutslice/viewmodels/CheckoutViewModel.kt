package com.raldeno.checkoutslice.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.appservice.checkout.ChargeOrderRequest
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.events.PaymentMethodPromotionEvent
import com.raldeno.checkoutslice.models.DataItem
import com.raldeno.checkoutslice.models.DeliveryBundleUiModel
import com.raldeno.checkoutslice.models.ItemBehavior
import com.raldeno.checkoutslice.models.NonPersonalUse
import com.raldeno.checkoutslice.models.PaymentCard
import com.raldeno.checkoutslice.models.SummaryFooterModel
import com.raldeno.checkoutslice.models.errorMessage
import com.raldeno.checkoutslice.models.getAmountContentUiState
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.checkoutslice.repos.enablePid
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.utils.checkoutErrorMessage
import com.raldeno.checkoutslice.utils.paymentChannel
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.events.CheckoutCallback
import com.raldeno.pandakit.events.CheckoutEvent
import com.raldeno.pandakit.events.PidEvent
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.repos.CouponRepository
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.hasFCLabel
import com.raldeno.paymentsdk.PaymentChannel
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentEvent
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentResult
import com.raldeno.paymentsdk.web.PaymentV2WebPayEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.raldeno.appservice.payment.PaymentException as OrderPaymentException

/**
 * The checkout page's model: it builds the page's rows from the checkout order that
 * [CheckoutRepository] holds (created through the companion, the [CheckoutEvent] listener), keeps
 * them current when the address, shipping, promo code, PID or payment method change, and places the
 * order: instruments, the charge order, then the payment app or page of the method's channel.
 */
class CheckoutViewModel(
    val checkoutRepository: CheckoutRepository,
    val paymentRepository: PaymentRepository,
    val pidRepository: PidRepository,
    val couponRepository: CouponRepository,
    val contentRepository: ContentRepository,
) : ViewModel(), InternalCheckoutEvent, PidEvent, PaymentV2WebPayEvent {

    /**
     * A reason the order can't be placed yet, found before anything is sent.
     */
    enum class PreCheckError(private val messageRes: Int) {
        NO_SHIPPING_ADDRESS(R.string.checkout_address_title_empty),
        NO_PID(R.string.checkout_personal_id_empty),
        NO_PAYMENT_METHOD(R.string.checkout_payment_blank_status),
        NO_SECURITY_CODE(R.string.checkout_insertSecurityCode);

        val message2: String get() = localizedString(messageRes)
    }

    internal val mutableItemList = mutableListOf<DataItem>()
    private val mutableCheckoutItems = MutableLiveData<Result<List<DataItem>>>()
    val checkoutItems: LiveData<Result<List<DataItem>>> = mutableCheckoutItems

    private val mutableSummaryFooter = MutableLiveData<SummaryFooterModel>()
    val summaryFooter: LiveData<SummaryFooterModel> = mutableSummaryFooter

    internal val itemBehaviorEvent = MutableLiveData<Event<ItemBehavior>>()

    /** The notice of the checkout page, fetched once when first observed. */
    val noticeMessageEvent: LiveData<Event<String?>> by lazy { liveData { noticeContentResult(this) } }
    val noticeMessage: String? get() = noticeMessageEvent.value?.peekContent()

    /** The merchant whose shipping options were loaded, or why they could not be. */
    internal val noticeContentResult = MutableLiveData<Event<Result<String>>>()
    internal val promoCodeResult = MutableLiveData<Event<Result<String>>>()
    internal val deliveryBundleResult = MutableLiveData<Event<Result<Unit>>>()
    internal val paymentFailureEvent = MutableLiveData<Event<Result<Unit>>>()
    internal val booleanResult = MutableLiveData<Event<Result<Boolean>>>()
    val paymentResult: LiveData<Event<Result<Boolean>>> = booleanResult
    internal val nonPersonalUseEvent = MutableLiveData<Event<NonPersonalUse>>()
    internal val passportEvent = MutableLiveData<Event<Int?>>()
    internal val defaultPidResult = DefaultPidResultFactory()

    var promotionCount = 0
    var promoCodes: List<String>? = null
    var selectedPid: Pid? = null
    var paymentInProgress = false
    var isCheckoutLoading = false
        private set

    /** The channel the last placed order pays by. */
    private var paymentChannel: PaymentChannel? = null

    /** Without a checkout order (created before the page opens) there is nothing to show. */
    val shouldLeavePage: Boolean get() = !checkoutRepository.hasCheckoutOrder

    private val checkoutOrder: CheckoutOrder? get() = checkoutRepository.checkoutOrder

    /** The payment intent of the order, under which its instruments and charges are confirmed. */
    val orderId: String? get() = checkoutOrder?.paymentIntentId

    val selectedAddressId: String get() = checkoutOrder?.shippingAddress?.id.orEmpty()

    val isPidRequired: Boolean get() = checkoutOrder?.enablePid == true

    val hasCreditPromotion: Boolean get() = paymentRepository.selectedPromotion != null

    val paymentItem: DataItem.Payment? get() = mutableItemList.firstOrNull { it is DataItem.Payment } as? DataItem.Payment

    init {
        EventBus.register(InternalCheckoutEvent::class, this)
        EventBus.register(PidEvent::class, this)
        EventBus.register(PaymentV2WebPayEvent::class, this)
        buildItems()
    }

    override fun onCleared() {
        EventBus.unregister(InternalCheckoutEvent::class, this)
        EventBus.unregister(PidEvent::class, this)
        EventBus.unregister(PaymentV2WebPayEvent::class, this)
        super.onCleared()
    }

    fun getItemList(): List<DataItem> = mutableItemList

    fun findPidItem(): DataItem.PidItem? = mutableItemList.firstOrNull { it is DataItem.PidItem } as? DataItem.PidItem

    fun infoString() = "checkout order ${checkoutOrder?.checkoutId}, charge order ${checkoutRepository.chargeOrder?.id}, " +
        "payment ${paymentRepository.selectedPaymentMethod?.code}"

    internal suspend fun loadPromoCodeList() = fetchPromoCodesBlock(this)

    /**
     * Reloads the order and everything that hangs on it each time the page starts. A payment whose
     * app gives no answer (AMS) is checked here when the user comes back.
     */
    fun refreshCheckout() {
        if (shouldLeavePage) return
        viewModelScope.launch {
            processPromotionData(this@CheckoutViewModel, this)
            if (paymentInProgress && paymentChannel == PaymentChannel.AMS) {
                checkPaymentResult(PaymentChannel.AMS, true, null)
            }
        }
    }

    internal suspend fun refreshCheckoutData(
        checkoutRepository: CheckoutRepository,
        paymentRepository: PaymentRepository,
        scope: CoroutineScope,
    ) {
        isCheckoutLoading = true
        try {
            val order = loadCheckoutOrder(checkoutRepository)
            loadDeliveryOptionsFor(checkoutRepository, order.checkoutId)
            loadPaymentMethods(paymentRepository, order.checkoutId)
            fetchInstallments(paymentRepository)
            fetchPaymentTokens(paymentRepository, order.checkoutId)
            paymentRepository.processPaymentTokens(isOnCreateOrder = false)
            if (paymentRepository.promotionModel == null) {
                paymentRepository.fetchPaymentMethodPromotion()
                EventBus.post(PaymentMethodPromotionEvent::class, PaymentMethodPromotionHandler)
            }
            if (isPidRequired && selectedPid == null) {
                selectedPid = try {
                    pidRepository.fetchUserDefaultPid()
                } catch (e: Exception) {
                    Logger.error("Fetch default pid for checkout error", e)
                    null
                }
            }
        } finally {
            isCheckoutLoading = false
        }
        buildItems()
        fetchPromoCodes(scope)
    }

    internal fun postCheckoutError(e: Exception) {
        Logger.error("Checkout refresh with error ${infoString()}", e)
        mutableCheckoutItems.value = Result.Failure(e.checkoutErrorMessage, e)
    }

    /**
     * The rows, in page order: address, shipping (per merchant, or the delivery bundle), items,
     * promo code, PID, payment, credit, reminders and the legal notice; then the footer.
     */
    private fun buildItems() {
        val order = checkoutOrder ?: return
        val pidType = findPidType()
        mutableItemList.clear()
        mutableItemList += DataItem.ShippingAddress(order.shippingAddress)
        val items = order.items.orEmpty()
        if (Feature.ENABLE_BY_BUNDLE.isEnabled()) {
            val bundles = checkoutRepository.deliveryBundles
            checkoutRepository.selectedDeliveryBundle?.let { bundle ->
                mutableItemList += DataItem.DeliveryBundleOption(
                    DeliveryBundleUiModel.from(bundle, order.grandTotal, hasExpress = bundles.hasExpress, isMultiDeliveryMethod = bundles.size > 1)
                )
            }
            items.forEach { item ->
                order.merchants?.firstOrNull { it.id == item.merchantId }?.let { merchant ->
                    mutableItemList += DataItem.ItemDelivery(
                        item.itemId, merchant, checkoutRepository.findItemDeliveryOption(item),
                        item.fulfillmentInfo?.fulfillmentDate, item.labels.hasFCLabel,
                    )
                }
                mutableItemList += DataItem.Product(item)
            }
        } else {
            order.merchants.orEmpty().forEach { merchant ->
                val merchantItems = items.filter { it.merchantId == merchant.id }
                mutableItemList += DataItem.ShippingOpt(
                    merchant, checkoutRepository.shippingOptions,
                    merchantItems.firstOrNull { it.isPreOrder }?.fulfillmentInfo?.fulfillmentDate,
                    merchantItems.any { it.labels.hasFCLabel },
                )
                merchantItems.forEach { mutableItemList += DataItem.Product(it) }
            }
        }
        mutableItemList += DataItem.Promotion(order, promotionCount, promoCodes, order.promocode.isNullOrBlank())
        if (isPidRequired) {
            mutableItemList += DataItem.PidItem(selectedPid, pidType)
        }
        mutableItemList += DataItem.Payment(
            paymentRepository.selectedPaymentMethod,
            paymentRepository.selectedPaymentCard,
            paymentRepository.promotionText,
            paymentRepository.selectedInstallment,
        )
        val (creditUsed, creditTip) = paymentRepository.creditPayment
        if (paymentRepository.creditBalanceAmount > 0) {
            mutableItemList += DataItem.Credit(paymentRepository.creditBalanceAmount, creditUsed, creditTip)
        }
        listOfNotNull(
            DataItem.CheckoutReminder.Type.PACKAGE,
            DataItem.CheckoutReminder.Type.RETURN.takeIf { order.hasNonReturnableItem },
            DataItem.CheckoutReminder.Type.FASHION_CONCIERGE.takeIf { order.hasFCItem },
        ).forEachIndexed { index, type ->
            mutableItemList += DataItem.CheckoutReminder(type, index == 0)
        }
        mutableItemList += DataItem.Reminder
        mutableCheckoutItems.value = Result.Success(mutableItemList.toList())
        mutableSummaryFooter.value = SummaryFooterModel(order, creditUsed)
    }

    private fun findPidType(): PIDType = findPidItem()?.pidType ?: PIDType.ID

    fun buildAmountContentUiState(): AmountContentUiState? =
        getAmountContentUiState(checkoutOrder, summaryFooter.value, paymentRepository.creditPayment.first)

    /**
     * The title and content of the credit rule: the credit promotion's terms when there is one,
     * otherwise the credit balance for the plain rule text.
     */
    fun getCreditPromotionLabels(): Pair<String?, String?> =
        paymentRepository.selectedPromotion?.let { it.tcTitle to it.tcContent }
            ?: (localizedString(R.string.checkout_price_summary_credit) to paymentRepository.creditBalanceAmount.toString())

    fun onSelectAddress(address: Address) {
        viewModelScope.launch { selectAddress(this, address) }
    }

    // Tracked by CheckoutFragmentAspect
    fun trackAddressSelection(address: Address) = Unit

    internal suspend fun updateBillingAddress(addressId: String) {
        checkoutRepository.updateBillingAddress(addressId)
    }

    fun onChangeDeliveryBundle(bundleId: String?) {
        val order = checkoutOrder ?: return
        bundleId ?: return
        deliveryBundleResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                checkoutRepository.updateDeliveryBundle(order.checkoutId, bundleId)
                refreshCheckoutData(checkoutRepository, paymentRepository, this)
                deliveryBundleResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Select delivery bundle error", e)
                deliveryBundleResult.value = Event(Result.Failure(e.checkoutErrorMessage, e))
            }
        }
    }

    fun preloadShippingOptions(merchantId: String, viewModel: ShippingOptionsViewModel) {
        noticeContentResult.value = Event(Result.Loading())
        viewModelScope.launch { preloadShippingOptions(viewModel, merchantId, this@CheckoutViewModel) }
    }

    fun onClickPidItem() {
        val order = checkoutOrder ?: return
        if (findPidType() == PIDType.PASSPORT) {
            passportEvent.value = Event(order.checkoutId.toIntOrNull())
        } else {
            EventBus.post(PidPreloadEvent::class) {
                it.onPidPreload(PidSourceType.CHECKOUT, selectedPid?.id, order.checkoutId.toIntOrNull()) { result -> postResult(result) }
            }
        }
    }

    override fun onSelectPid(pidDataModel: PidDataModel?, source: PidSourceType) {
        if (source != PidSourceType.CHECKOUT) return
        selectedPid = pidDataModel?.pid
        buildItems()
    }

    fun canShowPaymentPopup(): Boolean = paymentRepository.selectedPaymentMethod?.assetInfo?.bigLogo != null

    // Tracked by CheckoutFragmentAspect
    fun trackPlaceOrder(isAliPay: Boolean, errorMsg: String?) = Unit

    private fun preCheck(order: CheckoutOrder): List<PreCheckError> = listOfNotNull(
        PreCheckError.NO_SHIPPING_ADDRESS.takeIf { order.shippingAddress?.isValid != true },
        PreCheckError.NO_PID.takeIf { isPidRequired && selectedPid == null },
        PreCheckError.NO_PAYMENT_METHOD.takeIf { paymentRepository.selectedPaymentMethod == null && paymentRepository.payableAmount > 0 },
        PreCheckError.NO_SECURITY_CODE.takeIf { paymentItem?.isComplete == true },
    )

    /**
     * Places the order: the PID and billing address of the order, one instrument per way of paying
     * (credit and the method), the charge order, then [pay] with the method's channel and the
     * charge's payment data; its answer goes to [handlePaymentResult].
     */
    fun placeOrder(pay: (PaymentChannel, PaymentData, (PaymentResult?, PaymentException?) -> Unit) -> Unit) {
        val order = checkoutOrder ?: return
        if (paymentInProgress) return
        val method = paymentRepository.selectedPaymentMethod
        val channel = method?.paymentChannel ?: PaymentChannel.WEB
        val isAliPay = channel == PaymentChannel.ALIPAY
        val errors = preCheck(order)
        if (errors.isNotEmpty()) {
            val message = errors.joinToString("\n", transform = ::messageOf)
            trackPlaceOrder(isAliPay, message)
            booleanResult.value = Event(Result.Failure(message))
            return
        }
        paymentInProgress = true
        paymentChannel = channel
        booleanResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                updateOrderPid(this@CheckoutViewModel, order)
                val billingAddress = order.shippingAddress?.let { shipping ->
                    method?.let { resolvePlaceOrderAddress(this@CheckoutViewModel, order, shipping, it) as? Address }
                }
                val intentId = order.paymentIntentId ?: throw CommonException.Generic()
                paymentRepository.buildInstrumentRequests(billingAddress, paymentRepository.creditPayment.first, order.grandTotal)
                    .forEach { paymentRepository.submitInstrument(intentId, it) }
                val chargeOrder = checkoutRepository.createChargeOrder(order.checkoutId, ChargeOrderRequest(CANCEL_URL, RETURN_URL))
                    ?: throw CommonException.Generic()
                paymentRepository.saveLastUsedPayment()
                trackPlaceOrder(isAliPay, null)
                when (chargeOrder.status) {
                    ChargeOrder.Status.COMPLETED -> checkPaymentResult(channel, false, null)
                    ChargeOrder.Status.ERROR -> {
                        paymentInProgress = false
                        paymentFailureEvent.value = Event(Result.Failure(chargeOrder.chargeInstruments.errorMessage))
                    }
                    else -> pay(
                        channel,
                        PaymentData(chargeOrder.returnUrl, chargeOrder.cancelUrl, chargeOrder.redirectUrl, chargeOrder.confirmPaymentAction?.parameters),
                    ) { result, e -> handlePaymentResult(viewModelScope, this@CheckoutViewModel, chargeOrder, channel, result, e) }
                }
            } catch (e: Exception) {
                paymentInProgress = false
                val error = e.toResponseException(OrderPaymentException)
                Logger.error("Place order with error ${infoString()}", e)
                trackPlaceOrder(isAliPay, error.paymentErrorMessage)
                if (error is OrderPaymentException.NonPersonalUse) {
                    checkoutRepository.fetchNonPersonalUseContent()?.let { nonPersonalUseEvent.value = Event(it) }
                }
                booleanResult.value = Event(Result.Failure(error.paymentErrorMessage.orEmpty(), error))
            }
        }
    }

    /**
     * What the payment app or page answered with an error: a cancel leaves the order unpaid (the
     * payment popup offers to pay again); a channel whose app is not on the device interrupts the
     * payment; any other failure asks to go back to checkout or change the method.
     */
    fun handlePaymentException(e: PaymentException, chargeOrderId: String?) {
        Logger.error("Checkout payment with error ${infoString()}, charge order $chargeOrderId", e)
        when {
            e == PaymentException.UserCancel -> resetPaymentState()
            paymentChannel?.isAppInstalled == false -> booleanResult.value = Event(
                Result.Failure(localizedString(R.string.checkout_payment_v2_noninstall_desc), OrderPaymentException.PaymentInterruption)
            )
            else -> paymentFailureEvent.value = Event(Result.Failure(localizedString(R.string.checkout_payment_errortip_general)))
        }
    }

    fun checkPaymentResult(channel: PaymentChannel, isAutoCheck: Boolean, result: PaymentResult?) {
        viewModelScope.launch { checkPaymentResult(channel, isAutoCheck, this@CheckoutViewModel, result) }
    }

    /** The charge is paid: the confirmation shows, and the profile and benefits are synced. */
    fun updatePaymentResult() {
        paymentInProgress = false
        booleanResult.value = Event(Result.Success(true))
        viewModelScope.launch { com.raldeno.checkoutslice.viewmodels.updatePaymentResult() }
    }

    /** The order stays unpaid. */
    fun resetPaymentState() {
        paymentInProgress = false
        booleanResult.value = Event(Result.Success(false))
    }

    fun notifyCheckoutCallback() {
        checkoutCallback?.onSuccess(checkoutOrder)
    }

    /**
     * The web payment page was left by its back button: the user may go on paying there, or leave
     * it, which cancels the payment as the page's cancel link does.
     */
    override fun onPaymentInterrupted() {
        val prompt = PromptFragment.create { configure(this) }
        prompt.positiveClickListener = View.OnClickListener {
            prompt.dismissAllowingStateLoss()
            keepWebPayment()
        }
        prompt.negativeClickListener = View.OnClickListener {
            prompt.dismissAllowingStateLoss()
            leaveWebPayment()
        }
        prompt.showSafely()
    }

    // Tracked by PaymentInterruptedPopupAspect
    fun keepWebPayment() = Unit

    fun leaveWebPayment() {
        Navigator.current.pop()
        EventBus.post(PaymentEvent::class) { it.onResult(null, PaymentException.UserCancel) }
    }

    override fun onPromoCodeApplied(code: String) = refreshItems()

    override fun onPromoCodeDeleted(code: String) = refreshItems()

    override fun onPaymentMethodChanged(paymentMethod: PaymentMethod?, installment: Installment?, paymentCard: PaymentCard?) = buildItems()

    override fun onPaymentCardDeleted(paymentMethod: PaymentMethod?, paymentCard: PaymentCard?) = buildItems()

    override fun updateShippingOption(shippingOption: ShippingOption, merchantId: String) {
        promoCodeResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                checkoutRepository.applyShippingOption(shippingOption, merchantId)
                refreshCheckoutData(checkoutRepository, paymentRepository, this)
                promoCodeResult.value = Event(Result.Success(merchantId))
            } catch (e: Exception) {
                promoCodeResult.value = Event(Result.Failure(e.checkoutErrorMessage, e))
            }
        }
    }

    override fun onRetryPayment() {
        paymentInProgress = true
    }

    private fun refreshItems() {
        viewModelScope.launch { processPromotionData(this@CheckoutViewModel, this) }
    }

    /**
     * The [CheckoutEvent] listener: it creates the checkout order of the bag or the given items and
     * opens checkout with it.
     */
    companion object : CheckoutEvent {
        const val RETURN_URL = "https://www.shop-cn.example/checkout/payment/return"
        const val CANCEL_URL = "https://www.shop-cn.example/checkout/payment/cancel"

        private var source: CheckoutEvent.Source = CheckoutEvent.Source.BAG
        private var checkoutCallback: CheckoutCallback? = null
        private var checkoutJob: Job? = null
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /** Where the current checkout started. */
        fun checkoutSource(): CheckoutEvent.Source = source

        override fun requestCheckout(
            source: CheckoutEvent.Source,
            bagId: String?,
            items: List<CheckoutRequest.Item>?,
            callback: CheckoutCallback,
        ) {
            this.source = source
            checkoutCallback = callback
            checkoutJob?.cancel()
            checkoutJob = scope.launch { createOrderSupervisor(bagId, items, callback) }
        }
    }
}

/** The order's tracking tag. */
internal suspend fun fetchCheckoutData(repository: CheckoutRepository, order: CheckoutOrder) = UpdateOrderTags(repository, order)()

/** The order's shipping options or delivery bundles. */
internal suspend fun fetchDeliveryData(repository: CheckoutRepository, order: CheckoutOrder) = LoadOrderDeliveryOptions(repository, order)()

/** The payment methods, then the credit balance and the Huabei instalments (quoted on what credit leaves). */
internal suspend fun fetchPaymentData(repository: PaymentRepository, order: CheckoutOrder) {
    FetchOrderPaymentMethods(repository, order)()
    FetchCreditAndInstallments(repository)()
}

internal suspend fun fetchPaymentPromotion(repository: PaymentRepository, order: CheckoutOrder) {
    repository.fetchPaymentMethodPromotion()
}

internal suspend fun onOrderCreated(callback: CheckoutCallback, order: CheckoutOrder) = NotifyOrderCreated(callback, order)()

internal suspend fun onOrderCreateError(callback: CheckoutCallback, error: Exception) = NotifyOrderCreateError(callback, error)()
