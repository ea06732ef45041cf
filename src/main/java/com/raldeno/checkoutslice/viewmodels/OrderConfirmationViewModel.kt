/*
 * Builds the rows of an order confirmation screen from the current checkout order and keeps them
 * current as PID choices, coupon tasks and reward claims change. loadData awaits the PID lookup,
 * checks the order-update subscription and gathers shopping rebate items, then prepareDataItems
 * assembles the rows in a fixed order and posts them once to dataItemsLiveData. Later changes edit
 * row objects inside that posted list in place and emit only the changed row's index, through
 * rebateIndexLiveData or subscriptionStateLiveData. A CompletableDeferred holds back the second
 * coupon task lookup until the list exists. PID changes arrive as PidEvent callbacks from
 * EventBus, registered in init and unregistered in onCleared.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.liveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.marketing.LifecycleStatus
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.pid.PidException
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.CloseToPromotion
import com.raldeno.checkoutslice.models.OrderConfirmationDataItem
import com.raldeno.checkoutslice.models.OrderInfoUiState
import com.raldeno.checkoutslice.models.ShoppingRebateItem
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.utils.shortMaskedCardNumber
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.models.BaseShoppingRebate
import com.raldeno.pandakit.content.models.NoticeContent
import com.raldeno.pandakit.content.models.ShoppingRebateCouponReward
import com.raldeno.pandakit.events.PidEvent
import com.raldeno.pandakit.events.PidFormAction
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.repos.OrderUpdatesSubscriptionAdapter
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.TaskRepository
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.uimodel.PidEntryModel
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.hasFCLabel
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.diffPriceLabel
import com.raldeno.pandakit.utils.nextTier
import com.raldeno.pandakit.utils.tierName
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isPCTier
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as both a PidEvent listener and an OrderUpdatesSubscriptionAdapter; the overridden
 * members below are what the adapter reads and writes.
 */
class OrderConfirmationViewModel(
    private val checkoutRepo: CheckoutRepository,
    private val paymentRepo: PaymentRepository,
    pidRepo: PidRepository,
    private val promoRepository: PromoRepository,
    private val spendLevelRepository: SpendLevelRepository,
    private val taskRepository: TaskRepository,
    internal val contentRepository: ContentRepository,
    subscriptionRepo: SubscriptionRepository
) : ViewModel(), PidEvent, OrderUpdatesSubscriptionAdapter {

    override var updateJob: Job? = null
    internal val pidRepository: PidRepository = pidRepo
    override val subscriptionRepository: SubscriptionRepository = subscriptionRepo

    /**
     * The full row list, posted only by prepareDataItems. Later edits change items inside it
     * without posting a new list, so observers learn of them through the index LiveDatas. Every
     * find helper reads it with peekContent and returns null until it is first posted.
     */
    val dataItemsLiveData = MutableLiveData<Event<List<OrderConfirmationDataItem>>>()

    /**
     * Completed at the end of prepareDataItems. The coupon task retry in fetchCouponTask awaits
     * it, so that fetchTask's insert finds the ShoppingRebate row already in the posted list.
     */
    private val dataItemsPosted = CompletableDeferred<Unit>()

    val isCheckoutEnabled: Boolean
        get() = checkoutRepo.isDomesticCheckout

    val checkoutOrder: CheckoutOrder?
        get() = checkoutRepo.checkoutOrder

    /** Rebate area list **/
    private val mutableRebateIndex = MutableLiveData<Event<Int>>()
    /**
     * Emits the list index of the ShoppingRebate row after its items list has been changed in
     * place, either by a coupon insert in fetchTask or by a claim in claimReward.
     */
    val rebateIndexLiveData: LiveData<Event<Int>> = mutableRebateIndex

    /**
     * A REFERRAL rebate item gets a value only when the jurisdiction's country code is in this
     * list. For any other code, fetchPromotionValues returns null and the item is dropped.
     */
    private val referralCountryCodes = listOf("CN", "HK", "TW", "MO")

    /**
     * Set by fetchTask when it finds a FINISHED task. claimReward claims against it and does
     * nothing while it is null.
     */
    private var couponTask: UserTask? = null

    /**
     * Driven by claimReward: Loading first, then either Success with the coupon title plus a
     * localized suffix, or Failure with a generic error text.
     */
    private val mutableToast: MutableLiveData<Event<Result<String>>> = MutableLiveData()
    val toast: LiveData<Event<Result<String>>> = mutableToast

    /**
     * Fires when the user taps a coupon reward that is already claimed.
     */
    private val mutableRewardSnackbar: MutableLiveData<Event<Unit>> = MutableLiveData()
    val rewardSnackbar: LiveData<Event<Unit>> = mutableRewardSnackbar
    /**
     * Stays null until noticeContentResult has an active observer, because a liveData builder
     * starts its block only once it becomes active, and until the fetch has emitted.
     */
    val noticeContent: String?
        get() = noticeContentResult.value?.peekContent()

    /**
     * Being lazy, it creates one LiveData, and so one fetch, per ViewModel. A null or empty result
     * emits nothing, so observers never receive an empty notice.
     */
    val noticeContentResult: LiveData<Event<String>> by lazy {
        liveData {
            val result = contentRepository.fetchNoticeContent(NoticeContent.Page.ORDER_CONFIRMATION)
            if (!result.isNullOrEmpty()) {
                emit(
                    Event(
                        result
                    )
                )
            }
        }
    }

    /** PID list **/
    private val pidIndexLiveData = MutableLiveData<Event<Int>>()
    /**
     * The same LiveData carries the PID entry row index from updatePidEntry and whatever the
     * adapter posts. Observers treat each value as a row index to refresh.
     */
    override val subscriptionStateLiveData: MutableLiveData<Event<Int>>
        get() = pidIndexLiveData

    override fun getDefaultStateValue(): Int = 0

    /**
     * Adapter coroutines run in viewModelScope, so they are cancelled when the ViewModel is
     * cleared.
     */
    override val scope: CoroutineScope
        get() = viewModelScope

    private val subscriptionResult by lazy { MutableLiveData<Event<Result<Unit>>>() }
    override val resultLiveData: MutableLiveData<Event<Result<Unit>>>
        get() = subscriptionResult

    /**
     * Wraps PID-related work and the initial load: Loading while it runs, then Success(true) or
     * Failure with a localized message.
     */
    val pidNetworkResult: MutableLiveData<Event<Result<Boolean>>> by lazy { MutableLiveData() }

    init {
        // Paired with the unregister in onCleared, so the bus stops delivering PID events to this
        // instance once it is cleared.
        EventBus.register(PidEvent::class, this)
    }

    /**
     * Does nothing when there is no checkout order. The pidTask is awaited right away, so the PID
     * lookup, the subscription check and the rebate fetch run one after another, not in parallel.
     * Success is posted only after prepareDataItems has set the list.
     */
    fun loadData() {
        val order = checkoutRepo.checkoutOrder ?: return
        pidNetworkResult.value = Event(Result.Loading())

        viewModelScope.launch {
            val pidTask = async<Pair<Boolean, PidDataModel?>> { fetchOrderPidModel(order) }

            val (showPidEntry, pidDataModel) = pidTask.await()

            // The summary row's tracking flag is the negation of the adapter's full-subscription
            // check.
            val shouldShowOrderUpdatesTracking = !hasOrderUpdatesTotallySubscribed(this)
            val shoppingRebateItems = fetchShoppingRebateItems(this)
            prepareDataItems(
                showPidEntry,
                pidDataModel,
                shouldShowOrderUpdatesTracking,
                shoppingRebateItems
            )
            pidNetworkResult.value = Event(Result.Success(true))
        }
    }

    private fun trackRebateListShown() {
        // Tracked by OrderConfirmationFragmentAspect
    }

    private fun analytics_onShoppingRebateItemInteracted(shoppingRebateItem: ShoppingRebateItem?) {
        // Tracked by OrderConfirmationFragmentAspect
    }

    /**
     * Runs in the caller's coroutine context. It returns null outside the referral countries, and
     * also on any exception, which is logged. A null makes fetchShoppingRebateItems drop the
     * REFERRAL item.
     */
    private suspend fun fetchPromotionValues(scope: CoroutineScope): Int? = withContext(scope.coroutineContext) {
        if (!referralCountryCodes.contains(jurisdiction.countryCode)) {
            return@withContext null
        }
        try {
            promoRepository.fetchReferralPromotionValue()
        } catch (e: Exception) {
            Logger.error("Fetch promotion values error", e)
            null
        }
    }

    /**
     * Returns null for users who are not access users and for the PC tier. Otherwise it uses the
     * first CloseToPromote lifecycle status. The result is non-null only when both the formatted
     * deadline and the price-difference label exist. A missing next tier gives an empty tier name,
     * and any exception gives null.
     */
    private suspend fun fetchCloseToPromoteDeferred(
        scope: CoroutineScope
    ): CloseToPromotion? = withContext(scope.coroutineContext) {
        if (!accountRepo.user.isAccessUser || isPCTier) {
            return@withContext null
        }
        try {
            val spend = spendLevelRepository.getSpendLevel() ?: return@withContext null
            spend.lifecycleStatuses?.find {
                it.type == LifecycleStatus.Type.CloseToPromote
            }?.closeToPromote?.let {
                val date = it.deadlineToAccrued.roundFormatLabel(
                    DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern
                )
                val diff = spend.diffPriceLabel
                if (date != null && diff != null) {
                    CloseToPromotion(
                        nextTier?.tierName ?: "",
                        date,
                        diff,
                        spend
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True when any task-center task is CLAIMED, PENDING or FINISHED. For example, a group whose
     * tasks all have other statuses gives false. Any exception also gives false, which hides the
     * TASK rebate item.
     */
    private suspend fun hasOngoingUserTask(scope: CoroutineScope): Boolean = withContext(scope.coroutineContext) {
        return@withContext try {
            val statuses = setOf(
                UserTask.Status.CLAIMED,
                UserTask.Status.PENDING,
                UserTask.Status.FINISHED
            )
            val tasks = taskRepository.fetchTaskGroup(
                channel = GamificationChannel.TASK_CENTER
            ).entries.flatMap {
                it.userTasks ?: emptyList()
            }
            tasks.find {
                it.status in statuses
            } != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Maps content items in their original order, dropping each one whose gate returns null, and
     * only then keeps the first REBATE_ITEM_COUNT. So every item is checked, one at a time, even
     * past the third. Example: with five items where the second is REFERRAL outside the referral
     * countries, the result is items 1, 3 and 4. When the content fetch returns null, the result
     * is an empty list.
     */
    private suspend fun fetchShoppingRebateItems(
        scope: CoroutineScope
    ): List<ShoppingRebateItem> {
        return contentRepository
            .fetchShoppingRebate()
            ?.mapNotNull { item ->
                when (item) {
                    is ShoppingRebateCouponReward -> {
                        // The coupon case is tested before BaseShoppingRebate, so it wins for any
                        // item matching both. The coupon is kept now only if the first lookup
                        // finds a FINISHED task; otherwise the retry in fetchCouponTask may insert
                        // it later.
                        fetchCouponTask(scope, item)?.let {
                            ShoppingRebateItem.CouponReward(item)
                        }
                    }
                    is BaseShoppingRebate -> when (item.type) {
                        BaseShoppingRebate.Type.REFERRAL -> {
                            fetchPromotionValues(scope)?.let {
                                ShoppingRebateItem.Common(item, it.toString())
                            }
                        }
                        BaseShoppingRebate.Type.ACCESS -> {
                            fetchCloseToPromoteDeferred(scope)?.let {
                                ShoppingRebateItem.Common(item, null, it)
                            }
                        }
                        BaseShoppingRebate.Type.TASK -> {
                            if (hasOngoingUserTask(scope)) {
                                ShoppingRebateItem.Common(item)
                            } else {
                                null
                            }
                        }
                        else -> {
                            // Types with no gate are always kept.
                            ShoppingRebateItem.Common(item)
                        }
                    }
                    else -> null
                }
            }?.take(REBATE_ITEM_COUNT) ?: emptyList()
    }

    /**
     * A coupon with no categoryID returns null and gets no retry. The first lookup passes
     * isFirstTry = true, so it only records couponTask, because the list does not exist yet. When
     * it finds nothing, a single retry waits for dataItemsPosted and then calls fetchTask again
     * without the flag, which inserts the coupon into the posted rebate row.
     */
    private suspend fun fetchCouponTask(
        scope: CoroutineScope, item: ShoppingRebateCouponReward
    ): UserTask? {
        val couponCategoryId = item.categoryID ?: return null
        val task = withContext(scope.coroutineContext) {
            fetchTask(couponCategoryId, item, true)
        }
        if (task == null) {
            // Launched in viewModelScope rather than inside the caller's context, so it runs on
            // its own once the list has been posted.
            viewModelScope.launch {
                dataItemsPosted.await()
                fetchTask(couponCategoryId, item)
            }
        }
        return task
    }

    /**
     * Looks up the task group for the category and takes the first FINISHED task, which is stored
     * as couponTask and returned. On a later try it also puts a CouponReward at the front of the
     * rebate row's items and emits that row's index; this insert does not apply REBATE_ITEM_COUNT.
     * Exceptions are logged and give null.
     */
    internal suspend fun fetchTask(
        categoryId: String,
        item: ShoppingRebateCouponReward,
        isFirstTry: Boolean = false,
    ): UserTask? {
        return try {
            val tasks = taskRepository.fetchTaskGroup(
                categoryId = categoryId
            ).entries.flatMap {
                it.userTasks ?: emptyList()
            }

            tasks.find { it.status == UserTask.Status.FINISHED }?.let {
                this.couponTask = it

                trackRebateListShown()

                if (!isFirstTry) {
                    findShoppingRebateWithIndex()?.let {
                        // This works only because prepareDataItems gave the row a MutableList copy
                        // of the rebate items.
                        it.second.items.add(0, ShoppingRebateItem.CouponReward(item))
                        mutableRebateIndex.value = Event(it.first)
                    }
                }
                it
            }
        } catch (e: Exception) {
            Logger.error("Failed to get task with categoryId", e)
            null
        }
    }

    /**
     * Row order: Summary, ShoppingRebate (always, even when empty), an optional PidEntry, the
     * products header, merchant rows, OrderInfo, the promises header with three service rows, then
     * ContactUs. It returns early without posting when there is no checkout order.
     */
    private fun prepareDataItems(
        shouldShowPidEntry: Boolean = false,
        pidDataModel: PidDataModel? = null,
        shouldShowOrderUpdatesTracking: Boolean = false,
        shoppingRebateItems: List<ShoppingRebateItem>
    ) {
        val order = checkoutRepo.checkoutOrder ?: return
        val dataItems = mutableListOf<OrderConfirmationDataItem>()

        // Add Order Confirm summary
        dataItems.add(
            OrderConfirmationDataItem.Summary(
                !shouldShowPidEntry,
                order.orderId,
                shouldShowOrderUpdatesTracking
            )
        )

        // Copied with toMutableList so fetchTask and claimReward can change this row's items in
        // place later.
        dataItems.add(OrderConfirmationDataItem.ShoppingRebate(
            shoppingRebateItems.toMutableList(),
            shouldShowPidEntry
        ))

        // The PID row starts as NOT_BEGIN with the fetched model. updatePidEntry later replaces
        // pidDataModel on this same object instead of building a new row.
        if (shouldShowPidEntry) {
            dataItems.add(
                OrderConfirmationDataItem.PidEntry(
                    PidEntryModel(
                        orderClearanceStatus = PidClearance.Status.NOT_BEGIN,
                        source = PidSourceType.ORDER_CONFIRM,
                        pidDataModel = pidDataModel
                    )
                )
            )
        }

        // Add Header Products
        dataItems.add(
            OrderConfirmationDataItem.SectionHeader(localizedString(R.string.checkout_order_confirm_header_products))
        )

        // Add Product Item
        addMerchantItems(order, dataItems)

        // Add Order Info
        val hasCustomClearance = order.customerType?.let {
            // Null when the order has no customerType; otherwise the first component of
            // paymentRepo.creditPayment.
            paymentRepo.creditPayment.first
        }
        val paymentLabel = buildPaymentLabel()
        val orderInfo = OrderConfirmationDataItem.OrderInfo(
            OrderInfoUiState(order, hasCustomClearance, paymentLabel)
        )
        // Kept in a variable because the ContactUs row reuses its amountDueText as the total
        // price.
        dataItems.add(orderInfo)

        // Add promises
        dataItems.apply {
            add(
                OrderConfirmationDataItem.SectionHeader(
                    localizedString(R.string.checkout_order_confirm_header_promises),
                    CheckoutContentDescription.TV_OCP_PROMISE_HEADER.value
                )
            )
            add(
                OrderConfirmationDataItem.ServiceInfo(
                    iconResId = R.drawable.ic_box,
                    description = localizedString(R.string.checkout_order_confirm_promises_package),
                    contentDescription = CheckoutContentDescription.TV_OCP_PROMISE_PACKAGE.value
                )
            )
            add(
                OrderConfirmationDataItem.ServiceInfo(
                    iconResId = R.drawable.ic_mail,
                    description = localizedString(R.string.checkout_order_confirm_promises_track),
                    contentDescription = CheckoutContentDescription.TV_OCP_PROMISE_TRACK.value
                )
            )
            add(
                OrderConfirmationDataItem.ServiceInfo(
                    iconResId = R.drawable.ic_box_returns,
                    description = localizedString(R.string.checkout_order_confirm_promises_return),
                    contentDescription = CheckoutContentDescription.TV_OCP_PROMISE_RETURN.value
                )
            )
        }

        // ContactUs
        dataItems.add(
            OrderConfirmationDataItem.ContactUs(
                cover = order.items?.firstOrNull()?.images?.images
                    ?.firstOrNull()?.url?.toString().orEmpty(),
                orderId = order.orderId,
                orderDate = order.createdDate?.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern).toString(),
                productCount = order.totalQuantity,
                totalPrice = orderInfo.uiState.amountDueText
            )
        )

        // The list is set before the deferred completes, so the coupon retry that wakes on it
        // finds the ShoppingRebate row in the posted list. A second completion of the deferred
        // returns false and has no effect.
        dataItemsLiveData.value = Event(dataItems)
        dataItemsPosted.complete(Unit)
    }

    /**
     * For a credit card, the label is the asset title, or the description when there is no title,
     * followed by the masked number in parentheses: title T and number M give "T (M)". For other
     * methods it is the asset title. It is an empty string when there is no method or no title.
     */
    private fun buildPaymentLabel(): String {
        val paymentMethod = getSelectedPaymentMethod()
        val creditCard = paymentRepo.selectedPaymentCard?.creditCard

        return if (paymentMethod?.isCreditCard == true) {
            val maskedCard = creditCard?.shortMaskedCardNumber
            val paymentName =
                paymentMethod.assetInfo.title ?: paymentMethod.description
            "$paymentName ($maskedCard)".trim()
        } else {
            paymentMethod?.assetInfo?.title
        }.orEmpty()
    }

    /**
     * For each merchant, that merchant's items are split into normal and pre-order items. Items
     * whose merchantId matches no merchant get no rows. With the bundle feature on, every item
     * gets its own ItemDelivery row before its Product, and pre-order items carry their
     * fulfillment date. With it off, example: 2 normal and 1 pre-order item give ShippingOpt,
     * Product, Product, then ShippingOpt with the date, then Product.
     */
    private fun addMerchantItems(
        checkoutOrder: CheckoutOrder,
        items: MutableList<OrderConfirmationDataItem>
    ) {
        checkoutOrder.merchants?.forEach { merchant ->
            checkoutOrder.items?.filter { item ->
                item.merchantId == merchant.id
            }?.partition {
                !it.isPreOrder
            }?.let { (normalItems, preOrderItems) ->
                if (Feature.ENABLE_BY_BUNDLE.isEnabled()) {
                    normalItems.forEach { item ->
                        items.add(
                            OrderConfirmationDataItem.ItemDelivery(
                                item.itemId,
                                merchant,
                                checkoutRepo.findItemDeliveryOption(item),
                                null,
                                item.labels.hasFCLabel
                            )
                        )
                        items.add(OrderConfirmationDataItem.Product(item))
                    }
                    preOrderItems.forEach { item ->
                        val delivery = OrderConfirmationDataItem.ItemDelivery(
                            item.itemId,
                            merchant,
                            checkoutRepo.findItemDeliveryOption(item),
                            item.fulfillmentInfo?.fulfillmentDate,
                            item.labels.hasFCLabel
                        )
                        items.add(delivery)
                        items.add(OrderConfirmationDataItem.Product(item))
                    }
                } else {
                    // The shared shipping row is skipped when a merchant has only pre-order items,
                    // since each of those gets its own row.
                    if (normalItems.isNotEmpty()) {
                        items.add(
                            OrderConfirmationDataItem.ShippingOpt(
                                merchant,
                                checkoutRepo.shippingOptions
                            )
                        )
                        normalItems.forEach { item ->
                            items.add(OrderConfirmationDataItem.Product(item))
                        }
                    }
                    preOrderItems.forEach { item ->
                        items.add(
                            OrderConfirmationDataItem.ShippingOpt(
                                merchant,
                                checkoutRepo.shippingOptions,
                                item.fulfillmentInfo?.fulfillmentDate
                            )
                        )
                        items.add(OrderConfirmationDataItem.Product(item))
                    }
                }
            }
        }

        // Only this method adds Product rows, so this hides the divider on the last product across
        // all merchants.
        items.filterIsInstance<OrderConfirmationDataItem.Product>().lastOrNull()?.let {
            it.isDividerVisible = false
        }
    }

    /**
     * Does nothing without a checkout order. It posts Loading, then sends a preload request with
     * the selected PID id and the checkout id. Success is posted only when the preload callback
     * runs.
     */
    fun handlePidLogic() {
        val checkoutOrder = checkoutRepo.checkoutOrder ?: return
        this.pidNetworkResult.value = Event(Result.Loading())
        EventBus.post(PidPreloadEvent::class) {
            it.onPidPreload(
                PidSourceType.ORDER_CONFIRM,
                selectedPidId,
                checkoutOrder.checkoutId.toInt()
            ) {
                this.pidNetworkResult.value = Event(Result.Success(true))
            }
        }
    }

    /**
     * Returns the first PidEntry row's model and its list index. It is null before the list is
     * posted or when no PID row was added.
     */
    private fun findPidEntryWithIndex(): Pair<PidEntryModel, Int>? {
        val data = this.dataItemsLiveData.value?.peekContent() ?: return null
        val pidEntry =
            data.firstOrNull { it is OrderConfirmationDataItem.PidEntry } as? OrderConfirmationDataItem.PidEntry
        return pidEntry?.let {
            it.model to data.indexOf(it)
        }
    }

    /**
     * Derived from the PID row, so it is null whenever that row or its model is absent.
     */
    private val selectedPidId: String?
        get() {
            val pid = pidDataModel?.pid
            return pid?.id
        }

    /**
     * Changes only the Summary row's toggle in place and posts nothing itself.
     */
    override fun setSubscribed(isOn: Boolean) {
        val summary = dataItemsLiveData.value?.peekContent()
            ?.filterIsInstance<OrderConfirmationDataItem.Summary>()
            ?.firstOrNull()
        summary?.isToggleOn = isOn
    }

    /**
     * Returns the index first and the row second, the reverse of findPidEntryWithIndex's pair
     * order.
     */
    fun findShoppingRebateWithIndex(): Pair<Int, OrderConfirmationDataItem.ShoppingRebate>? {
        val data = dataItemsLiveData.value?.peekContent() ?: return null
        val item = data.filterIsInstance<OrderConfirmationDataItem.ShoppingRebate>().firstOrNull()
        return item?.let {
            data.indexOf(it) to it
        }
    }

    private fun findCouponReward(): ShoppingRebateItem.CouponReward? {
        return findShoppingRebateWithIndex()?.second?.items?.find {
            it is ShoppingRebateItem.CouponReward
        } as? ShoppingRebateItem.CouponReward
    }

    /**
     * Non-coupon taps only reach analytics. For a coupon tap, it acts on the coupon currently in
     * the rebate row, not on the tapped instance: if already claimed it shows the snackbar,
     * otherwise it starts claimReward. Analytics receives the reward when claimed is true at that
     * point, as on the snackbar path, and null otherwise.
     */
    fun handleShoppingRebateClick(shoppingRebateItem: ShoppingRebateItem) {
        if (shoppingRebateItem !is ShoppingRebateItem.CouponReward) {
            return analytics_onShoppingRebateItemInteracted(shoppingRebateItem)
        }

        val reward = findCouponReward() ?: return
        if (reward.claimed) {
            mutableRewardSnackbar.value = Event(Unit)
        } else {
            claimReward()
        }
        analytics_onShoppingRebateItemInteracted(if (reward.claimed) reward else null)
    }

    /**
     * Claims the first reward of couponTask. On success, it marks the row's coupon claimed in
     * place and emits the rebate row index so that row redraws. Any exception posts a failure
     * toast and is logged.
     */
    private fun claimReward() {
        viewModelScope.launch {
            try {
                val task = couponTask ?: return@launch
                mutableToast.value = Event(Result.Loading())

                val reward = task.task?.rewards?.firstOrNull() ?: return@launch

                taskRepository.claimReward(task.id, reward.id ?: return@launch)
                mutableToast.value = Event(
                    Result.Success(
                        (findCouponReward()?.reward?.title
                            ?: "") + localizedString(R.string.pandakit_ocp_odp_coupon_reward_snackbar_desc)
                    )
                )
                findShoppingRebateWithIndex()?.let {
                    findCouponReward()?.claimed = true
                    mutableRebateIndex.value = Event(it.first)
                }
            } catch (e: Exception) {
                mutableToast.value = Event(
                    Result.Failure(
                        localizedString(R.string.pandakit_ocp_odp_coupon_reward_toast_common_error)
                    )
                )
                Logger.error("Failed to claim reward", e)
            }
        }
    }

    /**
     * Events from other sources are ignored. ADD sets the new PID on the order. EDIT and DELETE
     * act only when the event's PID id equals selectedPidId; because both ids are nullable, two
     * nulls also count as a match.
     */
    override fun onPidFormAction(
        action: PidFormAction,
        source: PidSourceType,
        pidDataModel: PidDataModel?,
        pidType: PIDType,
    ) {
        if (source != PidSourceType.ORDER_CONFIRM) return
        when (action) {
            PidFormAction.ADD -> {
                patchOrderPid(pidDataModel)
            }
            PidFormAction.EDIT -> {
                if (pidDataModel?.pid?.id == selectedPidId) {
                    updatePidEntry(pidDataModel)
                }
            }
            PidFormAction.DELETE -> {
                if (pidDataModel?.pid?.id == selectedPidId) {
                    onOrderPidDeleted()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Choosing a PID from the selector takes the same path as ADD.
     */
    override fun onSelectPid(pidDataModel: PidDataModel?, source: PidSourceType) {
        if (source == PidSourceType.ORDER_CONFIRM) {
            patchOrderPid(pidDataModel)
        }
    }

    /**
     * Falls back to the user's default PID: it is set on the order and shown in the row, and
     * without one the row is cleared. A default whose pid is null makes the !! throw, which the
     * catch turns into a cleared row. The finally block posts Success whatever happened.
     */
    private fun onOrderPidDeleted() {
        val order = checkoutRepo.checkoutOrder ?: return
        viewModelScope.launch {
            this@OrderConfirmationViewModel.pidNetworkResult.value = Event(Result.Loading())
            try {
                val defaultPid = pidRepository.fetchUserDefaultPidWithClearanceStatus()
                defaultPid?.let {
                    pidRepository.updateCheckOrderPid(order.checkoutId, it.pid!!.id)
                    updatePidEntry(it)
                } ?: updatePidEntry(null)
            } catch (e: Exception) {
                updatePidEntry(null)
                Logger.error("Update order pid error", e)
            } finally {
                this@OrderConfirmationViewModel.pidNetworkResult.value = Event(Result.Success(true))
            }
        }
    }

    /**
     * Needs both an order and a PID id; otherwise it returns without posting Loading. The row
     * changes only after the server update succeeds. On failure, the row keeps its previous PID
     * and a mapped error message is posted.
     */
    private fun patchOrderPid(pidDataModel: PidDataModel?) {
        val order = checkoutRepo.checkoutOrder ?: return
        val pidId = pidDataModel?.pid?.id ?: return
        viewModelScope.launch {
            this@OrderConfirmationViewModel.pidNetworkResult.value = Event(Result.Loading())
            try {
                pidRepository.updateCheckOrderPid(
                    orderId = order.checkoutId,
                    pid = pidId
                )
                updatePidEntry(pidDataModel)
                this@OrderConfirmationViewModel.pidNetworkResult.value = Event(Result.Success(true))
            } catch (e: Exception) {
                this@OrderConfirmationViewModel.pidNetworkResult.value =
                    Event(Result.Failure(localizedString(mapPidErrorToResId(e)), e))
                Logger.error("Update order pid error", e)
            }
        }
    }

    /**
     * The three listed PidException values get their own messages; any other error, or an
     * unrecognised response, gets the generic text.
     */
    private fun mapPidErrorToResId(it: Exception): Int {
        return when (it.toResponseException(PidException)) {
            PidException.OrderBlocked -> R.string.pandakit_pid_id_selection_error_not_allowed
            PidException.PidInvalid -> R.string.pandakit_pid_id_selection_invalid_message
            PidException.OrderNotFound -> R.string.pandakit_pid_order_missing
            else -> R.string.pandakit_error_generic
        }
    }

    /**
     * Changes the PID row's model in place and emits its index on the adapter's shared LiveData.
     * It does nothing when there is no PID row.
     */
    private fun updatePidEntry(pidDataModel: PidDataModel?) {
        findPidEntryWithIndex()?.let {
            it.first.pidDataModel = pidDataModel
            subscriptionStateLiveData.value = Event(it.second)
        }
    }

    fun getSelectedPaymentMethod(): PaymentMethod? = paymentRepo.selectedPaymentMethod

    /**
     * The confirmation shows only for the checkout order it confirms; its PID entry comes from it.
     */
    fun isPidEligible(): Boolean = checkoutOrder != null

    val isPaymentRequired: Boolean
        get() = checkoutRepo.paymentRequired

    /**
     * Read from the PID row, so it is null until the list is posted.
     */
    val pidDataModel: PidDataModel?
        get() = findPidEntryWithIndex()?.first?.pidDataModel

    /**
     * The rebate list state lives in the companion, so clearing it here resets it for every
     * instance, not only this one.
     */
    override fun onCleared() {
        EventBus.unregister(PidEvent::class, this)
        shoppingRebateListState = null
        super.onCleared()
    }

    companion object {
        /**
         * Static, so it outlives any single ViewModel and is shared by all of them. It holds the
         * Compose LazyListState, including scroll position, of the rebate list.
         */
        private var shoppingRebateListState: LazyListState? = null
        fun getShoppingRebateListState(): LazyListState? = shoppingRebateListState
        fun setShoppingRebateListState(state: LazyListState?) {
            shoppingRebateListState = state
        }

        /**
         * The cap that fetchShoppingRebateItems applies after filtering.
         */
        private const val REBATE_ITEM_COUNT = 3
    }
}
