/*
 * Holds the order detail page's state and turns the loaded order data into the rows the page
 * draws. loadData cancels any earlier load, posts Loading and runs the load coroutine. Its results
 * pass through buildUiModels, which stores the order, returns and feedback that the later actions
 * read. Each page action reports through its own LiveData of one-shot Events, usually Loading
 * first and then Success or Failure. Two KeyValueStore properties record which orders already
 * offered a review and which items already showed the return policy note, so each of these is
 * offered only once.
 */
package com.raldeno.orderslice.viewmodels

import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.order.CommentStatus
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.appservice.order.OrderReturnOption
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.models.BoutiqueInfoCellModel
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import com.raldeno.orderslice.models.CurrencyCache
import com.raldeno.orderslice.models.DisplayType
import com.raldeno.orderslice.models.ItemReturnOptionData
import com.raldeno.orderslice.models.MerchantOrderStatus
import com.raldeno.orderslice.models.OrderDetailContactUsModel
import com.raldeno.orderslice.models.OrderDetailHeaderModel
import com.raldeno.orderslice.models.OrderDetailItemModel
import com.raldeno.orderslice.models.OrderDetailNpsEntranceModel
import com.raldeno.orderslice.models.OrderDetailPidEntryModel
import com.raldeno.orderslice.models.OrderDetailTipModel
import com.raldeno.orderslice.models.OrderDetailTrackingSubscription
import com.raldeno.orderslice.models.OrderDetailUIModel
import com.raldeno.orderslice.models.OrderLiveChatCardInfo
import com.raldeno.orderslice.models.find
import com.raldeno.orderslice.models.generateMerchantOrderStatusList
import com.raldeno.orderslice.models.returnModel
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.content.models.ReturnConfirmModel
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.feedback.FeedbackRepository
import com.raldeno.pandakit.feedback.Type
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.repos.OrderUpdatesSubscriptionAdapter
import com.raldeno.pandakit.repos.PidRepository
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.uimodel.PidEntryModel
import com.raldeno.pandakit.utils.CountryFlagUtil
import com.raldeno.pandakit.utils.detail
import com.raldeno.pandakit.utils.toPriceString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import java.io.File
import java.util.Locale

/**
 * Ids of the orders whose review prompt was already posted; popCommentIfNeeded reads this list and
 * appends to it.
 */
internal var KeyValueStore.popCommentOrders by KeyValueStoreDelegate<List<String>>()
/**
 * Item id mapped to the time the return policy note was shown; contestModel skips any item that is
 * already a key here.
 */
internal var KeyValueStore.contestReturnConditions by KeyValueStoreDelegate<Map<String, DateTime>>()

/**
 * True when any item has isPreOrder exactly true; a null items list gives false.
 */
private val Order.hasPreOrderItem: Boolean
    get() {
        return items?.find { item -> item.isPreOrder == true } != null
    }

/**
 * True when no item has a non-null status ordered below ORDER_CANCELED, so a null or empty item
 * list also counts as closed; closed orders get no review prompt.
 */
private fun Order.isClosed(): Boolean {
    return items?.find { item ->
        val status = item.status
        status != null && status < Order.Item.Status.ORDER_CANCELED
    } == null
}

/**
 * Order detail page: loads the order with its returns, currencies, policy texts, feedback and PID
 * clearance (OrderDetailViewModelLoadDataCoroutine), builds the rows the adapter shows, and runs the
 * page's actions (return options, return documents, return refresh, NPS, PID, order-updates push).
 */
class OrderDetailViewModel(
    parameter: OrderDetailParameter?,
    internal val orderRepository: OrderRepository,
    internal val feedbackRepository: FeedbackRepository,
    internal val pidRepository: PidRepository,
    internal val cachedContentRepository: CachedContentRepository,
    override val subscriptionRepository: SubscriptionRepository,
) : ViewModel(), OrderUpdatesSubscriptionAdapter {

    /**
     * Kept for its refundId and anchorItemId, which resolveReturnTarget reads.
     */
    private val parameter: OrderDetailParameter? = parameter

    /**
     * An empty string when there is no parameter; the return option fetch uses it, and
     * resolveReturnTarget compares it with the loaded order's id.
     */
    val orderId: String = parameter?.orderId.orEmpty()

    /**
     * Set only by buildUiModels, so it stays null until the first rows are built.
     */
    var order: Order? = null
        private set

    /** The order's NPS feedback, when it has one. */
    var orderFeedback: Feedback? = null
        private set

    /**
     * Written by pidAsync, and null after a failed lookup; handlePidLogic sends its pid id.
     */
    var currentPidDataModel: PidDataModel? = null
        private set

    /** Cleared when a PID lookup fails for another reason than a missing PID; the PID entry then stays out. */
    internal var loadPending: Boolean = true

    /** The references of each return of the order, by return id. */
    internal val returnReferences = mutableMapOf<String, List<OrderReturn.Reference>?>()

    /**
     * Filled by loadCurrency; until then locale() returns null and prices and dates get no locale.
     */
    private var currencies: List<CurrencyCache>? = null
    /**
     * The returns last given to buildUiModels; resolveReturnTarget searches these for the linked
     * return.
     */
    private var returns: List<OrderReturn> = emptyList()
    /**
     * Kept so that a new loadData cancels the load that is still running.
     */
    private var loadJob: Job? = null
    /**
     * The same state object is handed to every header model that buildUiModels creates.
     */
    private val headerExpandState = mutableStateOf(false)

    /**
     * Null before the first load (loadDataOnce relies on this), Loading while a load runs, then
     * Success with the rows or Failure with a message.
     */
    val orderDetailUiState = MutableLiveData<Result<List<OrderDetailUIModel>>>()

    internal val mutableFeedbackResult = MutableLiveData<Event<Result<Feedback>>>()
    val feedbackResult: LiveData<Event<Result<Feedback>>> = mutableFeedbackResult

    internal val itemReturnOptionResult = MutableLiveData<Event<Result<ItemReturnOptionData?>>>()

    private val mutableReturnRefreshResult = MutableLiveData<Event<Result<Unit>>>()
    val returnRefreshResult: LiveData<Event<Result<Unit>>> = mutableReturnRefreshResult

    /**
     * Created lazily by PidNetworkResultInitializer on first access.
     */
    val pidNetworkResult: MutableLiveData<Event<Result<Boolean>>> by lazy(PidNetworkResultInitializer)

    private val mutableReturnConfirm = MutableLiveData<Event<ReturnConfirmModel>>()
    val returnConfirm: LiveData<Event<ReturnConfirmModel>> = mutableReturnConfirm

    private val mutableReturnReferenceResult = MutableLiveData<Event<Result<List<String>>>>()
    val returnReferenceResult: LiveData<Event<Result<List<String>>>> = mutableReturnReferenceResult

    /**
     * Created lazily; resultLiveData below returns this same object.
     */
    val updateSubscriptionResult: MutableLiveData<Event<Result<Unit>>> by lazy(SubscriptionResultInitializer)

    private val mutablePopCommentItem = MutableLiveData<Event<Order.Item>>()
    val popCommentItem: LiveData<Event<Order.Item>> = mutablePopCommentItem

    private val mutableScrollToItemPosition = MutableLiveData<Event<Int>>()
    val scrollToItemPosition: LiveData<Event<Int>> = mutableScrollToItemPosition

    // region OrderUpdatesSubscriptionAdapter

    override val scope: CoroutineScope get() = viewModelScope
    /**
     * The job of the running subscription update, if any.
     */
    override var updateJob: Job? = null
    override val subscriptionStateLiveData = MutableLiveData<Event<Int>>()
    /**
     * Routes the adapter's results into updateSubscriptionResult.
     */
    override val resultLiveData: MutableLiveData<Event<Result<Unit>>> get() = updateSubscriptionResult

    /** The row of the order-updates switch, which the page redraws when the subscription changes. */
    override fun getDefaultStateValue(): Int =
        currentUiModels().indexOfFirst { it is OrderDetailTrackingSubscription }

    /**
     * Changes the switch rows in place, without posting a new list to orderDetailUiState.
     */
    override fun setSubscribed(isOn: Boolean) {
        currentUiModels().filterIsInstance<OrderDetailTrackingSubscription>().forEach { it.isToggleOn = isOn }
    }

    fun updateSubscriptionAfterNotification(requestCode: Int) = updateSubscriptionAfterNotificationRequest(requestCode)

    /** Whether order updates are pushed in full already (the switch row is left out then). */
    internal suspend fun checkTotallySubscribed(scope: CoroutineScope): Boolean = hasOrderUpdatesTotallySubscribed(scope)

    // endregion

    private fun currentUiModels(): List<OrderDetailUIModel> =
        (orderDetailUiState.value as? Result.Success)?.value.orEmpty()

    /**
     * Loads only while the state is still null, so a page that attaches again to this view model
     * keeps the rows it has.
     */
    fun loadDataOnce() {
        if (orderDetailUiState.value == null) loadData()
    }

    /**
     * Each call restarts the whole load; the return refresh, a sent review and an answered NPS all
     * come through here.
     */
    fun loadData() {
        // Without this, an older load could finish after a newer one and overwrite its rows.
        loadJob?.cancel()
        orderDetailUiState.value = Result.Loading()
        loadJob = viewModelScope.launch {
            try {
                // coroutineScope waits for every child the load coroutine starts and rethrows a
                // child's failure here, so the catch below sees it.
                coroutineScope { OrderDetailViewModelLoadDataCoroutine(this@OrderDetailViewModel)(this) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other exception ends the load as a Failure with a message from errorMessage.
                Logger.error("Failed to load order $orderId", e)
                orderDetailUiState.value = Result.Failure(errorMessage(e))
            }
        }
    }

    /**
     * Stores the list so that locale() can use it afterwards.
     */
    internal suspend fun loadCurrency(): List<CurrencyCache>? = loadCurrencies().also { currencies = it }

    /** The order's NPS feedback: the one of its ORDER_NPS feedback summary, or null without one. */
    internal suspend fun fetchOrderFeedback(order: Order): Feedback? {
        // Picks the first summary whose type matches ORDER_NPS, ignoring case; a summary without a
        // source id or sheet id gives null.
        val summary = order.feedbacks?.firstOrNull { it.type.equals(Type.ORDER_NPS.rawValue, ignoreCase = true) }
        val sourceId = summary?.sourceId ?: return null
        val sheetId = summary.questionSheetId ?: return null
        return feedbackRepository.fetchFeedback(sourceId, sheetId)
    }

    /**
     * fetchOrderClearance turns exceptions into null, so awaiting this gives null rather than the
     * exception.
     */
    internal fun orderClearanceAsync(scope: CoroutineScope, id: String?): Deferred<PidClearance?> =
        scope.async { fetchOrderClearance(id, this@OrderDetailViewModel) }

    /**
     * As a side effect, the result (null on failure) replaces currentPidDataModel.
     */
    internal fun pidAsync(scope: CoroutineScope, id: String?): Deferred<PidDataModel?> =
        scope.async { fetchPid(id, this@OrderDetailViewModel).also { currentPidDataModel = it } }

    /**
     * Matches the currency whose ISO code equals the order's currency and reads its culture code;
     * there is no locale when currencies are not loaded, nothing matches or the culture code is
     * null.
     */
    private fun locale(order: Order): Locale? =
        currencies?.firstOrNull { it.currency.isoCode == order.currency }?.currency?.cultureCode
            ?.let { LocaleUtil.fromCultureCode(it) }

    /**
     * The rows of the page, top to bottom: header, order-updates switch (unless pushed in full
     * already), the NPS score bar of an unanswered order NPS, one row per merchant order, the
     * return policy (with the pre-order terms when an item is a pre-order) and contact us.
     */
    internal fun buildUiModels(
        order: Order,
        returns: List<OrderReturn>,
        policyConfig: PolicyConfig?,
        hasEam: Boolean,
        feedback: Feedback?,
    ): List<OrderDetailUIModel> {
        // Stored before the rows are built, because getLiveChatCardInfo and the later page actions
        // read these fields.
        this.order = order
        this.returns = returns
        orderFeedback = feedback
        // Only the row-building code below uses this locale.
        val locale = locale(order)
        return buildList {
            add(OrderDetailHeaderModel.fromOrder(order, locale, headerExpandState))
            // The switch starts off; setSubscribed flips it in place later.
            if (hasEam) add(OrderDetailTrackingSubscription(isToggleOn = false))
            // Only feedback without an answer sheet gets the score bar entry.
            if (feedback != null && feedback.answerSheet == null) {
                feedback.questionSheet?.questions?.find(DisplayType.NPS_SCORE_BAR)?.let { add(OrderDetailNpsEntranceModel(it)) }
            }
            // groupBy keeps the groups in the order they first appear, and items with a null
            // merchantOrderId share one group. For items A (m1), B (m2) and C (m1), the rows are
            // [A, C] and then [B].
            order.items.orEmpty().groupBy { it.merchantOrderId }.values.forEach { items ->
                add(OrderDetailItemModel.create(items, boutiqueInfo(order, items, returns), locale))
            }
            // A null title becomes empty; the long texts that are present are joined with a
            // newline, and both missing gives empty content.
            policyConfig?.returnPolicy?.let { policy ->
                add(
                    OrderDetailTipModel(
                        title = policy.title.orEmpty(),
                        content = listOfNotNull(policy.longText1, policy.longText2).joinToString("\n"),
                        shouldShowLearnMore = order.hasPreOrderItem,
                        titleContentDes = OrderContentDescription.TV_ORDER_POLICY_TITLE,
                        contentContentDes = OrderContentDescription.TV_ORDER_POLICY_CONTENT,
                    )
                )
            }
            // Reads this.order, which is why the order is stored at the top of this method. After
            // the list is built, popCommentIfNeeded runs on the same order.
            getLiveChatCardInfo()?.let { add(OrderDetailContactUsModel(it)) }
        }.also { popCommentIfNeeded(order) }
    }

    private fun boutiqueInfo(order: Order, items: List<Order.Item>, returns: List<OrderReturn>): BoutiqueInfoCellModel {
        // groupBy makes no empty groups, so first() always finds an item here.
        val item = items.first()
        val merchant = order.merchants?.firstOrNull { it.id == item.merchantId }
        val country = merchant?.address?.country
        val countryId = country?.id?.toIntOrNull()
        // The return of the first item in the group that has one; the whole merchant row uses it.
        val orderReturn = items.firstNotNullOfOrNull { returns.returnModel(it.id) }
        // True only when the return carries a status of its own.
        val isNewReturnStatus = orderReturn?.returnStatus?.status != null
        val status = MerchantOrderStatus.of(item.status, orderReturn)
        val isClickAndCollect = items.any {
            it.status == Order.Item.Status.CLICK_AND_COLLECT || it.status == Order.Item.Status.READY_TO_COLLECT ||
                it.status == Order.Item.Status.SHIPPED_TO_PARTNER || it.status == Order.Item.Status.ORDER_COLLECTED
        }
        val statusList = generateMerchantOrderStatusList(status, isClickAndCollect, orderReturn, isNewReturnStatus)
        val trackingNumber = item.shipping?.trackingCodes?.firstOrNull()
        // Returning means a return exists and the status level is at RETURN_REQUEST or beyond; the
        // return explanation is shown only from there until before RETURN_RETURNED.
        val isReturning = orderReturn != null && status.level >= MerchantOrderStatus.RETURN_REQUEST.level
        val isCompleted = items.all { it.status == Order.Item.Status.ORDER_DELIVERED || it.status == Order.Item.Status.ORDER_COMPLETED }
        // NONE counts as no restriction, so shouldShowReturnRestriction is null rather than false
        // then.
        val restriction = item.returnRestriction?.takeIf { it != Order.Item.ReturnRestriction.NONE }
        return BoutiqueInfoCellModel(
            orderId = order.id,
            id = item.merchantId,
            countryDrawable = countryId?.let { CountryFlagUtil.getFlagDrawable(it) },
            countryName = country?.name ?: merchant?.name.orEmpty(),
            countryId = countryId,
            shippingDesc = item.shipping?.description ?: item.shipping?.name ?: merchant?.name.orEmpty(),
            shippingDate = item.expectedFulfillmentDate?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern),
            status = status,
            statusList = statusList,
            groupStatusVisibility = if (status.labelRes != null) View.VISIBLE else View.GONE,
            statusDetailExplain = item.statusName,
            currentStatusPosition = statusList.indexOf(status),
            trackingNumber = trackingNumber,
            shippingAddress = order.shippingAddress?.detail,
            returnTrackingNumber = orderReturn?.transportInformation?.trackingCode,
            returnPickupAddress = orderReturn?.userPickupAddress?.detail,
            shippingNotice = null,
            returnId = orderReturn?.id,
            btnTrackingVisibility = if (trackingNumber != null) View.VISIBLE else View.GONE,
            isReturnAvailable = items.any { it.returnAvailable == true },
            shouldShowReturnRestriction = restriction?.let { it == Order.Item.ReturnRestriction.BLOCKED_BY_THRESHOLD_VALUE },
            isOrderItemCompleted = isCompleted,
            isReturnExplainVisible = isReturning && status.level < MerchantOrderStatus.RETURN_RETURNED.level,
            hasReturnReference = !orderReturn?.id?.let { returnReferences[it] }.isNullOrEmpty(),
            deliveryMethodRaw = orderReturn?.deliveryMethod,
            deliveryComment = orderReturn?.deliveryMethodComment,
            pickupSchedule = orderReturn?.pickupSchedule,
            commentStatus = item.commentStatus,
            comment = item.comment,
            feedbackSummary = items.firstNotNullOfOrNull { orderItem ->
                orderItem.feedbacks?.firstOrNull {
                    // The first return NPS summary of any item in the group that has not been
                    // submitted yet.
                    it.type.equals(Type.RETURN_NPS.rawValue, ignoreCase = true) && it.answerSheetSubmittedDate == null
                }
            },
        )
    }

    /** Offers the review of the order's first item waiting for one, once per order. */
    private fun popCommentIfNeeded(order: Order) {
        // Applies only under the Simplified Chinese locale and only to orders that are not closed.
        if (!LocaleUtil.isSimplifiedChinese || order.isClosed()) return
        val shown = KeyValueStore.popCommentOrders.orEmpty()
        // An order already in the list is never prompted again.
        if (order.id in shown) return
        order.items?.firstOrNull { it.commentStatus == CommentStatus.WAITING_COMMENT }?.let {
            // Recorded before the event is posted, so the next rebuild does not prompt again. An
            // order with no item waiting for a review is not recorded and is checked again on
            // every build.
            KeyValueStore.popCommentOrders = shown + order.id
            mutablePopCommentItem.postValue(Event(it))
        }
    }

    /** Scrolls to the row of the return a link named (`/return/<id>`), else to the row of the anchored item. */
    internal fun resolveReturnTarget(order: Order, uiModels: List<OrderDetailUIModel>) {
        // A refundId is resolved to the orderItemId of that return's first item. If there is no
        // refundId, or no loaded return has that id, anchorItemId is used; with neither, nothing
        // happens.
        val refundId = parameter?.refundId
        val itemId = refundId?.let { id -> returns.firstOrNull { it.id == id }?.items?.firstOrNull()?.orderItemId }
            ?: parameter?.anchorItemId
            ?: return
        val position = uiModels.indexOfFirst { model -> model is OrderDetailItemModel && model.items.any { it.id == itemId } }
        // Skips the case where no row holds the item (position -1), and also any order that is not
        // the one this page was opened for.
        if (position >= 0 && order.id == orderId) mutableScrollToItemPosition.postValue(Event(position))
    }

    /**
     * Returns a copy of the rows with the PID entry inserted at index 1, right below the header.
     * The list needs at least one row; buildUiModels always adds the header first.
     */
    internal fun addPidEntry(
        status: PidClearance.Status,
        data: PidDataModel?,
        uiModels: List<OrderDetailUIModel>,
    ): List<OrderDetailUIModel> = uiModels.toMutableList().apply {
        add(1, OrderDetailPidEntryModel(PidEntryModel(status, PidSourceType.ORDER_DETAIL, data)))
    }

    /** The prompt shown on leaving while the order still needs an ID for customs, else null. */
    fun createPidPrompt(): PromptFragment? {
        // No PID entry on the page means no prompt.
        val entry = currentUiModels().filterIsInstance<OrderDetailPidEntryModel>().firstOrNull()?.model ?: return null
        if (entry.isClearanceStarted) return null
        return PromptFragment.create(PidPromptBuilder(withoutImage = entry.pidDataModel != null))
    }

    fun handlePidLogic() {
        // Loading is posted before the event is sent; the answer comes back through the
        // PidResultHandler built with this view model.
        pidNetworkResult.value = Event(Result.Loading())
        EventBus.post(PidPreloadEvent::class) {
            it.onPidPreload(
                PidSourceType.ORDER_DETAIL,
                currentPidDataModel?.pid?.id,
                order?.checkoutOrderId?.toIntOrNull(),
                PidResultHandler(this),
            )
        }
    }

    fun getLiveChatCardInfo(): OrderLiveChatCardInfo? {
        // Null until buildUiModels has stored an order.
        val order = order ?: return null
        return OrderLiveChatCardInfo(
            cover = order.items?.firstOrNull()?.images?.firstOrNull { it.order == 1 }?.url.orEmpty(),
            orderId = order.id,
            orderDate = order.createdDate?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern).orEmpty(),
            productCount = order.totalQuantity,
            grandTotal = locale(order)?.let { order.grandTotal.toPriceString(it) }.orEmpty(),
        )
    }

    /** The items of the merchant order that can be returned, the tapped one selected. */
    fun getReturnItems(merchantOrderId: String, itemId: String): List<ReturnItemModel> =
        order?.items.orEmpty()
            .filter { it.merchantOrderId == merchantOrderId && it.returnAvailable == true }
            .map { ReturnItemModel(isSelected = it.id == itemId, boutiqueItemCellModel = BoutiqueItemCellModel.fromOrderItem(it, order?.let(::locale))) }

    /**
     * Remembered so that resetItemReturnOption can post it again after the policy note.
     */
    private var lastReturnOption: ItemReturnOptionData? = null

    /**
     * Asks the shop which return options the merchant order has. Courier pick-up opens the return
     * flow; before it, a return policy note for the product's category (once per item) asks the
     * user to think again.
     */
    fun checkItemCourierPickupOption(data: ItemReturnOptionData) {
        lastReturnOption = data
        // The previous Success is replaced by Loading until the options arrive.
        itemReturnOptionResult.value = Event(Result.Loading())
        viewModelScope.launch(ItemCourierPickupExceptionHandler(CoroutineExceptionHandler, data, this)) {
            val options = orderRepository.fetchReturnOptions(orderId)
            // Supported when any option, in any entry for this merchant order, is of type
            // COURIER_PICK_UP or COURIER.
            data.isCourierPickupOptionSupported = options
                .filter { it.merchantOrderId == data.merchantOrderId }
                .flatMap { it.options.orEmpty() }
                .any { it.type == OrderReturnOption.Option.Type.COURIER_PICK_UP || it.type == OrderReturnOption.Option.Type.COURIER }
            // The note is only looked for when courier pick-up is supported. returnConfirm is
            // posted before the Success below, and isContest then tells the page to wait for
            // resetItemReturnOption.
            if (data.isCourierPickupOptionSupported) contestModel(data)?.let {
                data.isContest = true
                mutableReturnConfirm.value = Event(it)
            }
            itemReturnOptionResult.value = Event(Result.Success(data))
        }
    }

    /**
     * Returns null when the item already saw a note, when there are no note models or when the
     * product id is empty. Otherwise it compares the product's category ids with each model's
     * trimmed categories and takes the first model that matches. For example, " shoes" in a
     * categorySet matches a category id "shoes".
     */
    private suspend fun contestModel(data: ItemReturnOptionData): ReturnConfirmModel? {
        val conditions = KeyValueStore.contestReturnConditions.orEmpty()
        if (data.itemId in conditions) return null
        val models = cachedContentRepository.fetchReturnConfirmModels().orEmpty()
        if (models.isEmpty() || data.productId.isEmpty()) return null
        val categories = orderRepository.fetchProduct(data.productId).categories.orEmpty().map { it.id }.toSet()
        return models.firstOrNull { model -> model.categorySet.any { it.trim() in categories } }?.also {
            // Recorded only when a note matched, so an item whose categories match nothing is
            // checked again next time.
            KeyValueStore.contestReturnConditions = conditions + (data.itemId to DateTime.now())
        }
    }

    /** After the user goes on past the return policy note: the return flow opens. */
    fun resetItemReturnOption() {
        // Nothing happens when no return option was checked before.
        val data = lastReturnOption ?: return
        // With isContest cleared, the page takes this Success as the go-ahead for the return flow.
        data.isContest = false
        itemReturnOptionResult.value = Event(Result.Success(data))
    }

    /** Downloads the documents of a return (return note, labels) and hands their files to the page. */
    fun downloadReturnReference(returnId: String) {
        mutableReturnReferenceResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                // Reference names come from returnReferences, which the return refresh fills; null
                // names are dropped, and an unknown return gives an empty list.
                val types = returnReferences[returnId].orEmpty().mapNotNull { it.name }
                val files = withContext(Dispatchers.IO) {
                    // mkdirs runs on every call, and an existing folder is left as it is.
                    val dir = File(appConfig.context.cacheDir, "return-references").apply { mkdirs() }
                    types.map { type ->
                        val body = orderRepository.fetchReturnDocument(returnId, type)
                        // The file name is the return id and the lowercase type name, so
                        // downloading the same document again overwrites the earlier file.
                        File(dir, "$returnId-${type.name.lowercase()}").apply { body.byteStream().use { input -> outputStream().use { input.copyTo(it) } } }.path
                    }
                }
                // The list holds the file paths in reference order.
                mutableReturnReferenceResult.value = Event(Result.Success(files))
            } catch (e: Exception) {
                // A failed download logs the error and posts Failure with a message from
                // errorMessage.
                Logger.error("Failed to download the documents of return $returnId", e)
                mutableReturnReferenceResult.value = Event(Result.Failure(errorMessage(e)))
            }
        }
    }

    /** Fetches the return again (its courier may be known by now) and redraws the page. */
    fun refreshOrderReturn(returnId: String) {
        mutableReturnRefreshResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                val fresh = orderRepository.fetchReturn(returnId)
                // Must run before loadData, because boutiqueInfo reads returnReferences to decide
                // hasReturnReference.
                returnReferences[fresh.id] = fresh.references
                mutableReturnRefreshResult.value = Event(Result.Success(Unit))
                // Reloads the whole page rather than patching a single row.
                loadData()
            } catch (e: Exception) {
                mutableReturnRefreshResult.value = Event(Result.Failure(errorMessage(e)))
            }
        }
    }

    fun onClickReturnNps(summary: Order.FeedbackSummary) {
        // Failures are passed to the exception handler built with this view model.
        viewModelScope.launch(OrderDetailViewModelExceptionHandler(this)) {
            OrderDetailViewModelReturnNps(summary, this@OrderDetailViewModel)()
        }
    }

    /** A review was sent from the page: the order is loaded again to show it. */
    fun onCreateOrderItemCommentsSuccess(params: String?) {
        // Only a non-null params reloads the page.
        if (params != null) loadData()
    }

    /** The NPS page closed; answered (dismissed == false), the NPS entry goes. */
    fun refreshFeedback(dismissed: Boolean?) {
        // A null or true dismissed leaves the page as it is.
        if (dismissed == false) loadData()
    }

    /** The message of a failed request, as the other pages word it. */
    private fun errorMessage(e: Exception): String = when {
        // A NoInternetException keeps its own message. Any other error gets the generic message
        // while the device reports a network type other than NONE, and otherwise the no-internet
        // message. A server error with Wi-Fi on gives the generic text; the same error with no
        // network gives the no-internet text.
        e is NoInternetException -> e.message
        Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
        else -> NoInternetException().message
    }
}
