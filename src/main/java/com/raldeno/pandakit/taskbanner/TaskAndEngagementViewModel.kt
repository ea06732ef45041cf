/*
 * Supplies task and engagement banners for two touch points, PDP and the shopping bag, and handles
 * taps on them. Tasks are fetched per gamification channel into one LiveData each, engagement
 * banners go into one shared LiveData, and taskAndEngagementLiveDataOf merges both for a touch
 * point. refreshTasks runs at creation and on login, logout and country-change events from
 * EventBus, and onCleared undoes the registrations made in init. Tapping an opened task claims it,
 * posting Loading and then Success or Failure to that channel's claim LiveData. A claimed task
 * opens its detail page, and an engagement banner opens its link.
 */
package com.raldeno.pandakit.taskbanner

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.taskcenter.models.Task
import com.raldeno.appservice.taskcenter.models.UserTask.Status
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.content.models.EngagementBanner.TouchPoint
import com.raldeno.pandakit.content.models.filter
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.repos.TaskCenterEvent
import com.raldeno.pandakit.repos.TaskRepository
import com.raldeno.pandakit.utils.login
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Evaluated on every read, so locale, jurisdiction and login are checked afresh each time
 * refreshTasks runs; all three must hold, and a null user or blank username makes it false.
 */
internal val isTaskAvailable: Boolean
        get() = run {
            LocaleUtil.isSimplifiedChinese && jurisdiction.isDomestic &&
                    accountRepo.user?.username?.isNotBlank() == true
        }

class TaskAndEngagementViewModel(
    private val taskRepository: TaskRepository,
    private val contentRepository: ContentRepository
) : ViewModel(), AccountEvent, TaskCenterEvent, TaskBannerActions, SettingEvent {
    /**
     * The three maps below are keyed by exactly these two channels, so a lookup with any other
     * channel returns null, which is why every use goes through ?.
     */
    private val channels = listOf(GamificationChannel.PDP, GamificationChannel.SHOPPING_BAG)
    /**
     * Null means not loaded or not available; on SHOPPING_BAG at most one task is ever stored.
     */
    private val taskLiveDataMap = channels.associateWith { MutableLiveData<List<TaskUiState>?>(null) }
    /**
     * isClaimSucceeded reads this to block a second claim while one is still Loading.
     */
    private val claimResultLiveDataMap =
        channels.associateWith { MutableLiveData<Event<Result<Unit>>?>(null) }
    /**
     * Latest fetch job per channel, kept so a newer fetch, or a refresh while tasks are
     * unavailable, can cancel one that is still running.
     */
    private val fetchJobs = HashMap<GamificationChannel, Job>()
    private val taskDetailEvent = MutableLiveData<Event<TaskDetailUiState>>()
    private val engagementBanners = MutableLiveData<List<EngagementBanner>?>(null)
    private val bannerClickEvent = MutableLiveData<Event<EngagementBanner>>()

    /**
     * Loads tasks and banners once at creation; later reloads come only through the events
     * registered here.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(TaskCenterEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        refreshTasks()
        fetchEngagementBanners()
    }

    override fun onUserDidLogin(user: User) {
        refreshTasks()
    }

    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        refreshTasks()
    }

    // TaskBannerAspect.trackBannerExit runs after this, even if navigation throws.
    override fun onBannerAction(bannerUiState: BannerUiState) {
        // A TaskUiState opens the task detail page with its detail state as the navigation
        // argument, an EngagementBanner is handled below, and any other BannerUiState does
        // nothing.
        if (bannerUiState is TaskUiState) { //the banner is task
            Navigator.current.navigate(
                R.string.page_task_detail.pageName,
                TaskDetailUiState.fromTaskUiState(bannerUiState)
            )
        } else if (bannerUiState is EngagementBanner) {//the banner is engagement
            // With no link nothing happens and no click is recorded; with a link, the click event
            // is posted before the URI is opened.
            bannerUiState.link?.let(Uri::parse)?.also {
                bannerClickEvent.value = Event(bannerUiState)
                Navigator.openUri(it)
            }
        }
    }

    override fun onUserDidLogout() {
        refreshTasks()
    }

    /**
     * Only OPENED tasks are claimed and only CLAIMED ones open the detail page; every other status
     * is ignored.
     */
    override fun onTaskClick(taskUiState: TaskUiState, channel: GamificationChannel) {
        when (taskUiState.userTaskStatus) {
            Status.OPENED -> claimTask(taskUiState, channel)
            Status.CLAIMED -> onBannerAction(taskUiState)
            else -> {}
        }
    }

    /**
     * Drops the three registrations made in init, so the bus stops calling this cleared ViewModel.
     */
    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(TaskCenterEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        super.onCleared()
    }

    private fun reportTaskClaimResult(task: Task, isClaim: Boolean) {
        // Advised by TaskBannerAspect.trackTaskClaim
    }

    private fun claimTask(taskUiState: TaskUiState, channel: GamificationChannel) {
        // A user without a username is sent to login instead of claiming, and nothing is posted to
        // the claim LiveData.
        if (accountRepo.user?.username.isNullOrBlank()) {
            Navigator.current.login()
            return
        } else {
            // Returns while an earlier claim on this channel is still Loading, so a double tap
            // sends one request.
            if (isClaimSucceeded(channel)) return

            val userTaskId = taskUiState.userTaskId
            val taskId = taskUiState.taskId
            viewModelScope.launch {
                val claimResult = claimResultLiveDataMap[channel]
                var isSuccess = true
                try {
                    // Loading is posted first because isClaimSucceeded checks for it; Success or
                    // Failure replaces it when the request ends.
                    claimResult?.value = Event(Result.Loading())
                    taskRepository.claimTask(userTaskId, taskId, channel)
                    claimResult?.value =
                        Event(
                            Result.Success(
                                Unit, localizedString(
                                    R.string.pandakit_pdp_bag_taskcenter_touchpoint_success_toast
                                )
                            )
                        )
                } catch (e: Exception) {
                    // Any exception from the request lands here, and the Failure carries a
                    // localized toast text together with the exception.
                    isSuccess = false
                    Logger.error(
                        "Claim Task with userTaskId: $userTaskId, taskId: $taskId, channel: ${channel.label} fails"
                    )
                    claimResult?.value =
                        Event(
                            Result.Failure(
                                localizedString(
                                    R.string.pandakit_pdp_bag_taskcenter_touchpoint_fail_toast
                                ), e
                            )
                        )
                } finally {
                    // Runs on both paths, with isSuccess false only when the catch ran.
                    reportTaskClaimResult(taskUiState.task, isSuccess)
                }
            }
        }
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        fetchEngagementBanners()
    }

    /**
     * Returns null for a channel not in channels.
     */
    fun getClaimResultLiveData(channel: GamificationChannel) =
        claimResultLiveDataMap[channel]

    /**
     * Each call launches a new load without cancelling an earlier one, so whichever load finishes
     * last sets the value.
     */
    private fun fetchEngagementBanners() {
        viewModelScope.launch {
            engagementBanners.value = contentRepository.fetchEngagementBanner()
        }
    }

    private fun fetchTasks(
        channel: GamificationChannel
    ) {
        // Cancels an older fetch for the same channel so a slower earlier response cannot
        // overwrite a newer one.
        fetchJobs[channel]?.cancel()

        fetchJobs[channel] = viewModelScope.launch {
            // Only open and claimed user tasks are shown, and a user task is also dropped when its
            // status or task is null.
            val statuses = listOf(Status.OPENED, Status.CLAIMED)

            // Asks for a page size of 20 and flattens all groups into one list in group order; a
            // null userTasks adds nothing, and a null group name becomes empty.
            val tasks = try {
                taskRepository.fetchTaskGroup(
                    pageSize = 20,
                    channel = channel
                ).entries.flatMap { group ->
                    group.userTasks?.filter { statuses.contains(it.status) }?.mapNotNull { user ->
                        user.status?.let { status ->
                            user.task?.let { task ->
                                TaskUiState.fromUserTask(
                                    user.id,
                                    status,
                                    task,
                                    group.name.orEmpty()
                                )
                            }
                        }
                    }.orEmpty()
                }
            } catch (e: Exception) {
                Logger.error(
                    "Fetch tasks fails of status: ${statuses.joinToString("&") { it.name }}" +
                            " channel: ${channel.label}",
                    e
                )
                // On failure nothing is posted, so the LiveData keeps what it held: null after
                // refreshTasks, or the older list after onTaskClaimed.
                null
            }
            tasks?.let {
                // The bag keeps only the first task; for example, 3 fetched tasks give [t1] on
                // SHOPPING_BAG and all 3 on PDP.
                getTaskLiveData(channel)?.value = if (channel == GamificationChannel.SHOPPING_BAG) {
                    it.take(1)
                } else {
                    it
                }
            }
        }

    }

    private fun refreshTasks() {
        if (isTaskAvailable) {
            channels.forEach {
                // Clears each list before refetching, so observers stop showing the previous
                // user's or country's tasks while the new fetch runs.
                getTaskLiveData(it)?.value = null
                fetchTasks(it)
            }
        } else {
            // When tasks are unavailable, running fetches are cancelled and every list is cleared,
            // which empties the task part of each merged banner list.
            fetchJobs.forEach {
                it.value.cancel()
            }
            taskLiveDataMap.forEach {
                it.value.value = null
            }
        }
    }

    fun getBannerClickEvent(): LiveData<Event<EngagementBanner>> {
        return bannerClickEvent
    }

    /**
     * Only the claimed channel is refetched, and its current list stays visible until the new one
     * arrives.
     */
    override fun onTaskClaimed(userTaskId: String, taskId: String, channel: GamificationChannel) {
        fetchTasks(channel)
    }

    fun getTaskDetailEvent(): MutableLiveData<Event<TaskDetailUiState>> {
        return taskDetailEvent
    }

    /**
     * Maps each touch point to the channel whose task list it shows.
     */
    fun toGamificationChannel(touchPoint: TouchPoint) = when (touchPoint) {
        TouchPoint.BAG -> GamificationChannel.SHOPPING_BAG
        TouchPoint.PDP -> GamificationChannel.PDP
    }

    /**
     * True only while the channel's latest claim result is Loading; it is false before any claim
     * and after Success or Failure.
     */
    fun isClaimSucceeded(channel: GamificationChannel) =
        claimResultLiveDataMap[channel]?.value?.peekContent()?.isLoading == true

    /**
     * Each call builds a new MediatorLiveData that rebuilds the merged list whenever the banner
     * list or that touch point's task list changes, and only while it has an active observer.
     */
    fun taskAndEngagementLiveDataOf(touchPoint: TouchPoint): MediatorLiveData<List<BannerUiState>> {
        val result = MediatorLiveData<List<BannerUiState>>()
        val getValue = {
            val array = mutableListOf<BannerUiState>()

            engagementBanners.value?.let {
                // Banners matching the touch point come first, followed by the channel's tasks.
                it.filter(touchPoint).let { list ->
                    array.addAll(list)
                }
            }

            taskLiveDataMap[toGamificationChannel(touchPoint)]?.value?.let {
                array.addAll(it)
            }

            array.take(
                if (touchPoint == TouchPoint.PDP) {
                    // The cap is 5 on PDP and 1 on the bag; for example, PDP with 3 banners and 4
                    // tasks shows the 3 banners and the first 2 tasks, and on the bag any matching
                    // banner hides the task.
                    5
                } else {
                    1
                }
            )
        }

        // Both sources share getValue, so a change in either rebuilds the list from both current
        // values, and a null from either simply adds nothing.
        result.addSource(engagementBanners) {
            result.value = getValue()
        }

        taskLiveDataMap[toGamificationChannel(touchPoint)]?.let {
            result.addSource(it) {
                result.value = getValue()
            }
        }
        return result
    }

    fun getTaskLiveData(channel: GamificationChannel) = taskLiveDataMap[channel]
}
