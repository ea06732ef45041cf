/*
 * Backs a tabbed order list screen: it lazily loads a notice text, picks the starting tab from
 * navigation arguments and may offer a coupon reward bar. On creation it checks a per-day counter
 * in KeyValueStore and, if allowed, looks up a shopping rebate, finds a finished user task and
 * posts a snack bar model through couponRewardResult. Claiming the reward stops the countdown
 * timer, reports loading, success or failure through claimResult, then restarts the timer unless a
 * tick was already emitted. The timer runs off the main thread and posts tickEvent on the main
 * dispatcher after its fifth run.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.orderslice.R
import com.raldeno.orderslice.fragments.OrderListFragmentArgs
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.models.NoticeContent
import com.raldeno.pandakit.content.models.ShoppingRebateCouponReward
import com.raldeno.pandakit.navigations.OrderListParameter
import com.raldeno.pandakit.repos.TaskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import com.raldeno.appkit.store.KeyValueStoreDelegate

class OrderListViewModel(
    private val contentRepository: ContentRepository,
    private val taskRepository: TaskRepository,
) : ViewModel() {

    companion object {
        private const val COUNT_DOWN_SECONDS = 5
        private const val DISPATCH_INTERVAL = 1000L
    }

    /**
     * The fetch starts once this LiveData gets an active observer; the Event wrapper lets
     * observers consume it once while peekContent still reads the value.
     */
    val noticeContentResult: LiveData<Event<String?>> by lazy {
        liveData {
            emit(Event(contentRepository.fetchNoticeContent(NoticeContent.Page.ORDER_LIST)))
        }
    }

    /**
     * Uses peekContent so reading the text does not mark the event handled; null until the fetch
     * has emitted, or when the content is null.
     */
    val noticeContentText: String?
        get() = noticeContentResult.value?.peekContent()

    /**
     * Atomic because the timer thread increments it while cancelTimer on the main thread resets
     * it.
     */
    private var countDown = AtomicInteger()

    val couponRewardResult = MutableLiveData<Event<Result<CouponRewardSnackBarModel>>>()

    private var timer: Timer? = null
    /**
     * One-shot signal that the countdown finished; the claim flow peeks at it to decide whether to
     * restart the timer.
     */
    val tickEvent = MutableLiveData<Event<Unit>>()

    /**
     * Passed into each CouponRewardSnackBarModel so the bar can observe the outcome of its own
     * claim.
     */
    val claimResult = MutableLiveData<Event<Result<Unit>>>()

    var tabKey: String? = null

    /**
     * Makes initTab apply the argument tab only on its first call, so later calls leave the
     * current pager position alone.
     */
    private var initialized: Boolean = false
    /**
     * Array order defines pager positions: ALL is 0 and RETURN is 4.
     */
    val tabTypes = arrayOf(
        OrderListParameter.Type.ALL,
        OrderListParameter.Type.REVIEWING,
        OrderListParameter.Type.SHIPPING,
        OrderListParameter.Type.DELIVERED,
        OrderListParameter.Type.RETURN,
    )

    /**
     * Runs once per view model instance, so the bar count is checked only at construction.
     */
    init {
        if (shouldShowCouponRewardBar()) {
            fetchCouponReward()
        }
    }

    fun initTab(viewPager: ViewPager2, bundle: Bundle) {
        if (initialized) return

        val args = OrderListFragmentArgs.fromBundle(bundle)
        if (!args.params.isNullOrBlank()) {
            val type = moshi.adapter(OrderListParameter::class.java).fromJson(args.params)
            viewPager.currentItem = getTypeIndex(type?.type)
        }

        initialized = true
    }

    /**
     * Returns the position in tabTypes; a null or unlisted type gives -1.
     */
    private fun getTypeIndex(type: OrderListParameter.Type?): Int {
        return tabTypes.indexOf(type)
    }

    /**
     * Uses only the first ShoppingRebateCouponReward and needs both categoryID and contextOnOLP;
     * null userTasks lists count as empty, and the first FINISHED task with a first reward id
     * wins. Any missing piece ends without posting anything, while an exception posts a Failure
     * with an empty message.
     */
    private fun fetchCouponReward() = viewModelScope.launch {
        try {
            contentRepository.fetchShoppingRebate()?.let { shoppingRebates ->
                shoppingRebates.filterIsInstance<ShoppingRebateCouponReward>().firstOrNull()?.let { shoppingRebate ->
                    val taskGroupCode = shoppingRebate.categoryID
                    val olpDisplay = shoppingRebate.contextOnOLP
                    if (taskGroupCode != null && olpDisplay != null) {
                        val result =
                            taskRepository.fetchTaskGroup(categoryId = taskGroupCode)
                        val userTasks = result.entries.flatMap { entry -> entry.userTasks ?: emptyList() }
                        userTasks.find { userTask ->
                            userTask.status == UserTask.Status.FINISHED
                        }?.let { userTask ->
                            val id = userTask.id
                            val rewardId = userTask.task?.rewards?.firstOrNull()?.id

                            if (id != null && rewardId != null) {
                                couponRewardResult.value = Event(
                                    Result.Success(
                                        CouponRewardSnackBarModel(
                                            moneyOffSymbol = shoppingRebate.moneyOffSymbol,
                                            moneyOff = shoppingRebate.moneyOff,
                                            percentageOff = shoppingRebate.percentageOff,
                                            contextOnOLP = olpDisplay,
                                            claimData = ClaimData(
                                                userTaskId = id,
                                                rewardId = rewardId
                                            ),
                                            claimResult = claimResult
                                        )
                                    )
                                )
                                // Counted only when a bar model was actually posted.
                                recordCouponRewardBarShown()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch coupon reward", e)
            couponRewardResult.value = Event(Result.Failure(""))
        }
    }

    fun claimCouponReward(claimData: ClaimData) {
        viewModelScope.launch {
            try {
                // Stops the countdown and resets its count so no tick fires while the claim is
                // running.
                cancelTimer()
                claimResult.value = Event(Result.Loading())
                taskRepository.claimReward(claimData.userTaskId, claimData.rewardId)
                claimResult.value = Event(Result.Success(Unit))
                trackCouponClaim()
            } catch (e: Exception) {
                claimResult.value =
                    Event(
                        Result.Failure(
                            localizedString(R.string.pandakit_ocp_odp_coupon_reward_toast_common_error)
                        )
                    )
                Logger.error("Failed to claim reward", e)
            } finally {
                // Restart the countdown unless a tick has already been emitted.
                tickEvent.value?.peekContent() ?: scheduleTimer()
            }
        }
    }

    private fun trackCouponClaim() {
        // Tracked by OrderListFragmentAspect
    }

    /**
     * First run is immediate, then one run every 1000 ms on the Timer's own thread.
     */
    fun scheduleTimer() {
        timer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        // Runs at about 0, 1, 2, 3 and 4 seconds give counts 1 to 5; on the fifth
                        // run the timer is cancelled, which resets the count to 0.
                        if (countDown.incrementAndGet() == COUNT_DOWN_SECONDS) {
                            cancelTimer()
                            // LiveData.value must be set on the main thread, hence the switch from
                            // the timer thread.
                            viewModelScope.launch(Dispatchers.Main) {
                                tickEvent.value = Event(Unit)
                            }
                        }
                    }
                },
                0L,
                DISPATCH_INTERVAL
            )
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        // Resetting here lets the next scheduleTimer start counting from zero.
        countDown.set(0)
        timer = null
    }

    /**
     * A missing entry counts as 0; with counts 0 and 1 the bar is allowed, and after two recorded
     * shows today (count 2) it is not.
     */
    private fun shouldShowCouponRewardBar(): Boolean {
        val totalCount = KeyValueStore.couponRewardBarState?.get(todayDateKey) ?: 0
        return totalCount <= 1
    }

    private fun recordCouponRewardBarShown() {
        val now = todayDateKey
        val store = KeyValueStore
        val states = store.couponRewardBarState?.toMutableMap() ?: mutableMapOf()
        // An entry from any other day is dropped, so the stored map holds at most today's key.
        if (!states.containsKey(now)) {
            states.clear()
        }
        val count = (states[now] ?: 0) + 1
        states[now] = count
        store.couponRewardBarState = states
    }

    /**
     * Local current date, so the counter starts over when the day changes.
     */
    private val todayDateKey: String
        get() = DateTime.now().toString("yyyy/MM/dd")

    /**
     * Stops the timer so its thread does not keep running after the view model is gone.
     */
    override fun onCleared() {
        cancelTimer()
        super.onCleared()
    }
}

private const val DATE_PATTERN = "yyyy/MM/dd"

/**
 * Persisted map from date key to shown count; callers treat null as no counts.
 */
private var KeyValueStore.couponRewardBarState: Map<String, Int>?
        by KeyValueStoreDelegate()
