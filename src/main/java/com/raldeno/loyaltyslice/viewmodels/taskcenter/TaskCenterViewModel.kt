/*
 * Builds and drives a task centre list screen. taskCenterData reruns loadTaskCenterUiModel in a
 * liveData builder each time dataRefreshEvent gets a new value: it emits Loading, then a Success
 * list of header, task groups and touch points, and later hands updates to the factory through
 * promptEvent. Taps that the adapter reports through TaskCenterTaskAction are routed by task
 * status to claiming a task or a reward. Results go back to the UI as Event LiveData for claim
 * results, confirm dialogs and toasts, and each successful claim posts to dataRefreshEvent so the
 * whole list reloads. The view model joins EventBus as a TaskClaimEvent receiver in init and
 * leaves in onCleared, so onRewardClaim can also be called through the bus.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.loyaltyslice.models.taskcenter.toItemModels
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterStaticInfoModel
import kotlin.jvm.internal.Ref
import androidx.lifecycle.LiveDataScope
import android.view.View
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.taskcenter.models.Reward
import com.raldeno.appservice.taskcenter.models.TaskGroup
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskCenterTaskAction
import com.raldeno.loyaltyslice.analytics.TaskCenterFragmentAspect
import com.raldeno.loyaltyslice.fragments.taskcenter.ClaimingRewardFragmentArgs
import com.raldeno.loyaltyslice.fragments.taskcenter.ClaimingRewardParameter
import com.raldeno.loyaltyslice.fragments.taskcenter.RewardClaimEvent
import com.raldeno.loyaltyslice.fragments.taskcenter.RewardPackageClaimedPopupFragmentArgs
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterDetailParameter
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskClaimEvent
import com.raldeno.loyaltyslice.models.taskcenter.BWTaskCenter
import com.raldeno.loyaltyslice.models.taskcenter.ClaimTaskException
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterAddressModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTitleModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTouchPointModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterUIModel
import com.raldeno.loyaltyslice.repos.TaskCenterRepository
import com.raldeno.pandakit.navigations.BindingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.taskbanner.isTaskAvailable
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import kotlinx.coroutines.launch

/**
 * Top-level, so it is shared by every view model instance for the life of the process; once true,
 * no instance shows the region dialog again.
 */
private var regionRestrictionDialogShowed = false

class TaskCenterViewModel(
    internal val taskCenterRepository: TaskCenterRepository
) : ViewModel(),
    TaskCenterTaskAction,
    TaskClaimEvent {

    /**
     * While true, notifyRefreshIfNeeded does not fire promptEvent, so no further page is requested
     * during a claim.
     */
    internal var claimInProgress: Boolean = false

    /**
     * Starts with a value so the first observer of taskCenterData triggers a load at once; each
     * later Event makes switchMap drop the old liveData source and start a fresh load.
     */
    private val dataRefreshEvent = MutableLiveData<Event<Unit>>().apply { value = Event(Unit) }

    /**
     * Has no initial value, so nothing is asked of TaskCenterLiveDataFactory until
     * notifyRefreshIfNeeded fires it; loadTaskCenterUiModel switchMaps each event into a new
     * factory LiveData.
     */
    internal val promptEvent = MutableLiveData<Event<Unit>>()

    /**
     * Null means not yet computed and -1 means no task matched, because indexOfFirst returns -1
     * when nothing matches.
     */
    private var firstClaimableIndex: Int? = null
    /**
     * Once resetFirstClaimable sets this, computeFirstClaimableIndex never runs again for this
     * view model.
     */
    private var firstClaimableDismissed = false

    /**
     * Written from the static info link on every load; null or empty hides the button through
     * isTCButtonVisible.
     */
    var taskCenterUrl = MutableLiveData<String?>(null)
    val isTCButtonVisible: LiveData<Boolean> by lazy { taskCenterUrl.map { !it.isNullOrEmpty() } }

    /**
     * Each event carries a callback that the UI calls with the user's yes or no; onClaimTask
     * supplies it.
     */
    private val mutableConfirmDialogEvent = MutableLiveData<Event<(confirm: Boolean) -> Unit>>()
    val confirmDialogEvent: LiveData<Event<(confirm: Boolean) -> Unit>>
        get() = mutableConfirmDialogEvent

    /**
     * Holds Loading while a claim runs, then Success or Failure with a message.
     */
    internal val mutableClaimResultEvent = MutableLiveData<Event<Result<String?>>>()
    val claimResultEvent: LiveData<Event<Result<String?>>>
        get() = mutableClaimResultEvent

    private val mutableToastEvent = MutableLiveData<Event<String>>()
    val toastEvent: LiveData<Event<String>> = mutableToastEvent

    /**
     * Set by updateAddress, read by navigateToPendingGift and cleared after any reward claim
     * succeeds.
     */
    private var selectedAddress: TaskCenterAddressModel? = null
    /**
     * Set by onUserTaskClick and always cleared by navigateToPendingGift, found or not.
     */
    private var pendingTaskId: String? = null

    val taskCenterData: LiveData<Result<TaskCenterUIModel>> = dataRefreshEvent.switchMap {
        liveData {
            loadTaskCenterUiModel(
                viewModel = this@TaskCenterViewModel,
                taskCenterRepository = taskCenterRepository
            )
        }
    }

    init {
        // Paired with the unregister in onCleared.
        EventBus.register(TaskClaimEvent::class, this)
    }

    override fun onTaskClick(taskModel: TaskCenterTaskModel) {
        val pageParam = TaskCenterDetailParameter(
            taskModel.coverImageURLs,
            taskModel.contentDescription
        )
        // The finally block tracks the detail view even when navigation throws; the exception
        // still propagates.
        try {
            Navigator.current.navigate(
                R.id.action_task_center_to_detail,
                args = TaskCenterDetailFragmentArgs(pageParam).toBundle()
            )
        } finally {
            TaskCenterFragmentAspect.aspectOf().trackRewardDetail(taskModel)
        }
    }

    override fun onTouchPointClick(touchPointModel: TaskCenterTouchPointModel) {
        // A touch point without a deep link does nothing.
        touchPointModel.deepLink?.let {
            val uri = Uri.parse(it)
                .addedParametersIfNeeded(
                    title = touchPointModel.title
                )
            Navigator.openUri(uri)
        }
    }

    override fun onUserTaskClick(userTaskId: String) {
        pendingTaskId = userTaskId
    }

    /**
     * A null rewardId is passed on as an empty string; the address is whatever the caller gives,
     * null when claimReward opens the claim screen.
     */
    private fun TaskCenterTaskModel.claimingParameter(selectedAddress: TaskCenterAddressModel?) =
        ClaimingRewardParameter(
            userTaskId = itemId,
            rewardId = rewardId.orEmpty(),
            title = title,
            url = firstCoverImageUrl,
            requirementTitles = requirementItems.map { it.title },
            address = selectedAddress
        )

    fun navigateToPendingGift() {
        // Finds the stored task id among the task models of the current Success list; a missing
        // id, a list that is not Success, or no matching item all give null.
        val pendingTask = pendingTaskId?.let { taskId ->
            (taskCenterData.value as? Result.Success)?.value?.items?.firstOrNull {
                (it as? TaskCenterTaskModel)?.itemId == taskId
            } as? TaskCenterTaskModel
        }

        // A null pendingTask fails this test, so navigation happens only for a found task whose
        // reward is a GIFT.
        if (pendingTask?.rewardType === Reward.Type.GIFT) {
            Navigator.current.navigate(
                R.id.action_task_center_to_claim,
                args = ClaimingRewardFragmentArgs(
                    pendingTask.claimingParameter(selectedAddress)
                ).toBundle()
            )
        }
        pendingTaskId = null
    }

    override fun onTaskCtaClick(taskModel: TaskCenterTaskModel) {
        // OPENED tasks get claimed and FINISHED tasks get their reward claimed; any other status
        // is only reported through Logger.assert.
        when (taskModel.status) {
            UserTask.Status.OPENED -> onClaimTask(taskModel)
            UserTask.Status.FINISHED -> claimReward(taskModel)
            else -> Logger.assert("[Task Center] Invalid status ${taskModel.status}")
        }
    }

    override fun onRewardClaim(
        userTaskId: String,
        rewardId: String,
        rewardType: Reward.Type,
        orderId: String?,
        rewardData: TaskRewardData?
    ) {
        // Reached both from claimReward for reward packages and through the TaskClaimEvent bus. On
        // success the steps run in order: post Success, notify RewardClaimEvent listeners, reload
        // the list, drop the chosen address, then show the package popup.
        viewModelScope.launch {
            mutableClaimResultEvent.value = Event(Result.Loading())
            // Stays null on success, so the tracking call in finally records no error.
            var reportError: String? = null
            try {
                taskCenterRepository.claimReward(
                    userTaskId = userTaskId,
                    rewardId = rewardId,
                    addressId = orderId
                )
                mutableClaimResultEvent.value = Event(Result.Success(value = null))
                EventBus.post(RewardClaimEvent::class) { it.onRewardClaimSucceeded() }
                dataRefreshEvent.value = Event(Unit)
                selectedAddress = null
                if (rewardType == Reward.Type.REWARD_PACKAGE) {
                    showRewardPackageClaimed(rewardData)
                }
            } catch (e: Exception) {
                // GIFT failures show a network-based message, while reward package failures always
                // show the fixed coupon failure string.
                val errorMsg = when (rewardType) {
                    Reward.Type.GIFT -> networkErrorMessage(e)

                    Reward.Type.REWARD_PACKAGE -> {
                        localizedString(R.string.loyalty_gamification_center_claimreward_coupon_failed_toast_error)
                    }
                }
                reportError = errorMsg
                mutableClaimResultEvent.value = Event(Result.Failure(errorMsg, e))
            } finally {
                // Only reward packages are tracked here, on success and failure alike.
                if (rewardType == Reward.Type.REWARD_PACKAGE) {
                    trackRewardClaimed(rewardData?.title, rewardData?.requirementTitles, reportError)
                }
            }
        }
    }

    override fun onCleared() {
        EventBus.unregister(TaskClaimEvent::class, this)
    }

    fun trackClaimCancelled(taskModel: TaskCenterTaskModel) {
        TaskCenterFragmentAspect.aspectOf().trackClaimTaskDialogNo(taskModel)
    }

    fun trackClaimConfirmed(taskModel: TaskCenterTaskModel) {
        TaskCenterFragmentAspect.aspectOf().trackClaimTaskDialogYes(taskModel)
    }

    fun trackRewardClaimed(rewardTitle: String?, requirementTitles: List<String>?, errorMsg: String?) {
        TaskCenterFragmentAspect.aspectOf()
            .trackRewardConfirmError(rewardTitle, requirementTitles, errorMsg)
    }

    private fun onClaimTask(taskModel: TaskCenterTaskModel) {
        // Nothing happens until a Success list exists.
        val uiModel = (taskCenterData.value as? Result.Success)?.value ?: return
        // The task must be listed in the itemIds of some title model in the current list, because
        // the result is cast without a null check.
        val titleModel = uiModel.items.firstOrNull {
            (it as? TaskCenterTitleModel)?.itemIds?.contains(taskModel.itemId) == true
        } as TaskCenterTitleModel
        // Tasks sharing a group need a confirmation before claiming
        if (titleModel.itemIds.size > 1) {
            mutableConfirmDialogEvent.value = Event<(confirm: Boolean) -> Unit> { confirm ->
                if (confirm) {
                    trackClaimConfirmed(taskModel)
                    claimTask(taskModel)
                } else {
                    trackClaimCancelled(taskModel)
                }
            }
            // Returns so the claim waits for the dialog callback instead of also running below.
            return
        }
        claimTask(taskModel)
    }

    private fun claimTask(taskModel: TaskCenterTaskModel) {
        // A task without taskId sends nothing and posts no Loading event.
        val userTaskId = taskModel.taskId ?: return

        viewModelScope.launch {
            mutableClaimResultEvent.value = Event(Result.Loading())
            try {
                // The model's itemId is sent as taskId and its taskId as userTaskId.
                taskCenterRepository.claimTask(
                    taskId = taskModel.itemId,
                    userTaskId = userTaskId,
                    channel = GamificationChannel.TASK_CENTER
                )
                onClaimSuccess(taskModel)
            } catch (e: Exception) {
                handleClaimTaskException(e)
            }
        }
    }

    private fun claimReward(taskModel: TaskCenterTaskModel) {
        // The finally block tracks the claim tap in every branch, including the early returns
        // below, since a return inside try still runs finally.
        try {
            when (taskModel.rewardType) {
                // Gifts need a delivery address, so they open the claim screen with no address
                // preselected instead of claiming directly.
                Reward.Type.GIFT -> {
                    Navigator.current.navigate(
                        R.id.action_task_center_to_claim,
                        args = ClaimingRewardFragmentArgs(
                            taskModel.claimingParameter(selectedAddress = null)
                        ).toBundle()
                    )
                }

                Reward.Type.REWARD_PACKAGE -> {
                    // If either id is missing, no claim is made, though the tap is still tracked.
                    val itemId = taskModel.itemId ?: return
                    val rewardId = taskModel.rewardId ?: return
                    onRewardClaim(
                        itemId,
                        rewardId,
                        Reward.Type.REWARD_PACKAGE,
                        rewardData = TaskRewardData(
                            taskModel.title,
                            taskModel.firstCoverImageUrl,
                            taskModel.requirementItems.map { it.title }
                        )
                    )
                }

                else -> {
                    // Any other reward type only shows a toast; nothing is claimed.
                    mutableToastEvent.value = Event(
                        localizedString(R.string.loyalty_gamification_center_claimreward_coupon_failed_toast_upgrade)
                    )
                }
            }
        } finally {
            TaskCenterFragmentAspect.aspectOf().trackClaimReward(taskModel)
        }
    }

    private fun showRewardPackageClaimed(rewardData: TaskRewardData?) {
        // Without reward data, no popup is shown.
        rewardData?.let {
            Navigator.current.navigate(
                R.id.rewardPackageClaimedPopupFragment,
                args = RewardPackageClaimedPopupFragmentArgs(rewardData).toBundle()
            )
        }
    }

    fun updateAddress(address: Address) {
        selectedAddress = TaskCenterAddressModel.fromAddress(address)
    }

    fun openTaskCenterLink() {
        // The exit is tracked even when no URL is set and nothing opens.
        TaskCenterFragmentAspect.aspectOf().trackTermsExit()

        val url = taskCenterUrl.value
        if (url != null) {
            val uri = Uri.parse(url)
            Navigator.openUri(uri)
        }
    }

    /**
     * The dialog will only be shown once per app session.
     */
    fun checkShowRegionRestrictionDialog() {
        // The flag is set before the dialog is built, so repeated calls in the same process show
        // it at most once, and only outside the domestic jurisdiction.
        if (!regionRestrictionDialogShowed && !jurisdiction.isDomestic) {
            regionRestrictionDialogShowed = true

            val promptFragment = PromptFragment.create {
                title = localizedString(R.string.loyalty_gamification_not_available_in_region_title)
                message =
                    localizedString(R.string.loyalty_gamification_not_available_in_region_message)
                positiveBtnString =
                    localizedString(R.string.loyalty_gamification_not_available_in_region_ok)
            }
            // The OK button only closes the prompt.
            promptFragment.positiveClickListener = View.OnClickListener {
                promptFragment.dismissAllowingStateLoss()
            }
            promptFragment.showSafely()
        }
    }

    private fun onClaimSuccess(taskModel: TaskCenterTaskModel) {
        try {
            // The success message is posted first, then the list reloads; the finally block tracks
            // the claim even if either step throws.
            mutableClaimResultEvent.value = Event(
                Result.Success(
                    localizedString(R.string.loyalty_gamification_center_claimtask_success_toast)
                )
            )
            dataRefreshEvent.value = Event(Unit)
        } finally {
            TaskCenterFragmentAspect.aspectOf().trackClaimTask(taskModel)
        }
    }

    private fun handleClaimTaskException(e: Exception) {
        // Starts with the network-based message, which stays unless the server error maps to one
        // of the cases below.
        var errorMsg = networkErrorMessage(e)
        when (e.toResponseException(ClaimTaskException)) {
            ClaimTaskException.NeedRefresh -> {
                errorMsg =
                    localizedString(R.string.loyalty_gamification_center_claimtask_error_message_available)
            }

            ClaimTaskException.NeedBindPhone -> {
                // The bind-phone dialog replaces the message, so the Failure posted below carries
                // an empty string.
                errorMsg = ""
                PromptFragment.create {
                    title =
                        localizedString(R.string.loyalty_gamification_center_claimtask_error_dialog_title)
                    message =
                        localizedString(R.string.loyalty_gamification_center_claimtask_error_message_bindphone)
                    positiveBtnString =
                        localizedString(R.string.loyalty_gamification_center_claimtask_error_dialog_confirm)
                    negativeBtnString =
                        localizedString(R.string.loyalty_gamification_center_claimtask_error_dialog_cancel)
                }.apply {
                    // Not cancelable, so the dialog can only be left through one of its two
                    // buttons.
                    isCancelable = false
                    positiveClickListener = View.OnClickListener {
                        dismissAllowingStateLoss()
                        // Presents the mobile binding page modally after closing the dialog.
                        navigator.navigate(
                            getPageName(R.string.page_binding_mobile),
                            BindingParameter(BindingParameter.Mode.BINDING_MOBILE),
                            mode = NavMode.PRESENT
                        )
                    }
                    negativeClickListener = View.OnClickListener {
                        dismissAllowingStateLoss()
                    }
                }.showSafely()
            }

            ClaimTaskException.NeedWait -> {
                errorMsg =
                    localizedString(R.string.loyalty_gamification_center_claimtask_error_message_common)
            }

            else -> Unit
        }
        // A Failure is posted for every exception, whatever branch ran.
        mutableClaimResultEvent.value = Event(Result.Failure(errorMsg))
    }

    private fun networkErrorMessage(e: Exception): String {
        // A NoInternetException keeps its own message. A known connection other than NONE gives
        // the generic error. A null network type or NONE gives a fresh NoInternetException
        // message, so a timeout with Wi-Fi on reads as generic, but the same failure offline reads
        // as no internet.
        return when {
            e is NoInternetException -> e.message
            Device.networkType != null && Device.networkType != NetworkType.NONE ->
                CommonException.Generic().message!!

            else -> NoInternetException().message
        }
    }

    suspend fun fetchRewardsCount(): Int? {
        // With tasks unavailable, no request is made and the count is null.
        if (!isTaskAvailable) return null

        // Failures are logged and turned into null, so callers never see the exception.
        return try {
            taskCenterRepository.fetchRewardsCount()
        } catch (e: Exception) {
            Logger.error("fetch rewards count fails", e)
            null
        }
    }

    suspend fun fetchStaticInfo(): BWTaskCenter? {
        // A null result leaves the header without static info, and loadTaskCenterUiModel then
        // clears taskCenterUrl, which hides the button.
        return try {
            taskCenterRepository.fetchStaticInfo()
        } catch (e: Exception) {
            Logger.error("fetch static info  fails", e)
            null
        }
    }

    fun isLastPosition(position: Int): Boolean {
        // For example, with 10 items, positions 9 and up are last; an empty list or one that is
        // not Success gives false.
        val totalItem = (taskCenterData.value as? Result.Success)?.value?.items?.size
        if (totalItem == null || totalItem <= 0) return false
        return position >= totalItem - 1
    }

    fun notifyRefreshIfNeeded() {
        val currentVM = (taskCenterData.value as? Result.Success)?.value
        // Asks for more only when a Success list exists, its page is not the last, and no claim is
        // in progress.
        if (currentVM != null && !currentVM.isLastPage && !claimInProgress) {
            promptEvent.value = Event(Unit)
        }
    }

    fun computeFirstClaimableIndex() {
        // Runs at most once per view model unless the index is still null, and never after a
        // reset.
        if (firstClaimableIndex != null || firstClaimableDismissed) return
        val items = (taskCenterData.value as? Result.Success)?.value?.items ?: return
        // The index counts the header and title rows too; for items [header, title, task without
        // active requirement, task with one] it is 3.
        firstClaimableIndex = items.indexOfFirst {
            (it as? TaskCenterTaskModel)?.hasActiveRequirement == true
        }
    }

    fun hasFirstClaimable(): Boolean {
        // Null and -1 both come out false.
        return (firstClaimableIndex ?: -1) >= 0 && !firstClaimableDismissed
    }

    fun isFirstClaimableAt(position: Int): Boolean {
        // Also requires the current data to be a Success, so a reload showing Loading hides the
        // marker.
        return firstClaimableIndex == position && !firstClaimableDismissed
                && taskCenterData.value is Result.Success
    }

    fun resetFirstClaimable() {
        // Dismissal is permanent for this view model, since computeFirstClaimableIndex returns
        // early once the flag is set.
        firstClaimableIndex = null
        firstClaimableDismissed = true
    }

    /**
     * Returns null without a request when tasks are unavailable; request failures are logged and
     * also give null.
     */
    suspend fun fetchTaskGroup(): Page<TaskGroup>? = if (isTaskAvailable) {
        try {
            taskCenterRepository.fetchTaskGroup(
                channel = GamificationChannel.TASK_CENTER,
            )
        } catch (e: Exception) {
            Logger.error("fetch task group fails", e)
            null
        }
    } else {
        null
    }
}

/**
 * Loads the first page of the task centre: the static header (title, key visual, claimed rewards
 * count and rules link) from the content service, the task groups of the TASK_CENTER channel and
 * the touch points. Later pages are loaded by TaskCenterLiveDataFactory each time the view model
 * asks for more.
 */
internal suspend fun LiveDataScope<Result<TaskCenterUIModel>>.loadTaskCenterUiModel(
    viewModel: TaskCenterViewModel,
    taskCenterRepository: TaskCenterRepository,
) {
    // Loading goes out before any request, so observers see it on every reload.
    emit(Result.Loading())
    // The three fetches run one after another; each returns null on failure instead of throwing,
    // so the screen still builds with a partial header.
    val bwTaskCenter = StaticInfoLoader(viewModel).load()
    val rewardsCount = RewardsCountLoader(viewModel).load()
    val page = viewModel.fetchTaskGroup()
    // Written on each load, so a failed static info fetch resets the link to null.
    viewModel.taskCenterUrl.value = bwTaskCenter?.link
    val staticInfo = TaskCenterStaticInfoModel(bwTaskCenter, rewardsCount)
    val touchPoints = bwTaskCenter?.touchPoints.orEmpty().toItemModels
    // Holds the accumulated task group items and is handed to the factory, so later pages append
    // to the same list.
    val items = Ref.ObjectRef<List<TaskCenterItemModel>>().apply { element = emptyList() }
    val uiModel = Ref.ObjectRef<TaskCenterUIModel>().apply {
        // Missing page data counts as page 1 and as the last page. When isLastPage is null, it
        // falls back to comparing numbers: page 1 of 3 gives false, and page 3 of 3 gives true.
        element = TaskCenterUIModel(
            page?.number ?: 1,
            totalItemModels(staticInfo, items, touchPoints, page),
            page?.let { it.isLastPage ?: (it.number >= it.totalPages) } ?: true
        )
    }
    emit(Result.Success(uiModel.element))
    // Runs after the Success emit, since it reads the list from taskCenterData.
    viewModel.computeFirstClaimableIndex()
    // Values from here on come from the factory's LiveData for the latest promptEvent; each new
    // event replaces the previous factory source.
    emitSource(viewModel.promptEvent.switchMap {
        TaskCenterLiveDataFactory(viewModel, uiModel, staticInfo, items, touchPoints, ::totalItemModels)
            .createLiveData(it)
    })
}

/**
 * The header, then the task groups of every page loaded so far, then the touch points. The
 * groups of a new page are appended to the ones already shown.
 */
private fun totalItemModels(
    staticInfo: TaskCenterStaticInfoModel,
    items: Ref.ObjectRef<List<TaskCenterItemModel>>,
    touchPoints: List<TaskCenterTouchPointModel>,
    page: Page<*>?,
): List<TaskCenterItemModel> {
    // Each call appends the page's groups to the stored items; the initial call adds page one to
    // the empty list, and calling twice with the same page would list its groups twice.
    @Suppress("UNCHECKED_CAST")
    items.element = items.element + (page as? Page<TaskGroup>).toItemModels
    // The header always comes first and the touch points always last, with all accumulated groups
    // between them.
    return listOf(staticInfo) + items.element + touchPoints
}

