/*
 * Loads paged reward orders from the task center repository, flattens them into title, order and
 * footer rows, and publishes them through rewardResult as loading, success or failure states.
 * Construction starts the first page load; loadMorePage then appends later pages while hasMore is
 * true and no load is running. Both load paths run fetchRewards in viewModelScope and share
 * rewards, currentPage, hasMore and isLoading. openRewardDetail records an analytics event and
 * navigates to the detail screen with the reward's image URLs and description.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.taskcenter.models.RewardOrder
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.analytics.TaskRewardFragmentAspect
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterDetailFragmentArgs
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterDetailParameter
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardFooterUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardOrderUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardTitleUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel
import com.raldeno.loyaltyslice.repos.TaskCenterRepository
import kotlinx.coroutines.launch

class TaskRewardViewModel(val taskCenterRepository: TaskCenterRepository) : ViewModel(), TaskRewardAction {
    /**
     * Flattened rows across every loaded page; cleared only when a first-page fetch succeeds.
     */
    private val rewards = mutableListOf<TaskRewardUIModel>()
    val rewardResult by lazy { MutableLiveData<Result<List<TaskRewardUIModel>>>() }
    private var hasMore: Boolean = false
    private var currentPage: Int = 1
    /**
     * Starts true so loadMorePage does nothing until the first fetch finishes or fails.
     */
    private var isLoading: Boolean = true

    init {
        loadFirstPage()
    }

    override fun openRewardDetail(rewardOrder: RewardOrder) {
        TaskRewardFragmentAspect.aspectOf().trackRewardDetail(rewardOrder)

        Navigator.current.navigate(R.id.action_reward_to_detail, args = TaskCenterDetailFragmentArgs(
                TaskCenterDetailParameter(
                        rewardOrder.reward?.images?.mapNotNull { it.url },
                        rewardOrder.reward?.description
                )
        ).toBundle())

    }

    private suspend fun fetchRewards(isFirstLoad: Boolean = true) {
        // Later pages advance currentPage before the request; the failure path in loadMorePage
        // steps it back.
        if (!isFirstLoad) currentPage++
        isLoading = true
        val page = taskCenterRepository.fetchRewardOrders(currentPage)

        // For example, page.number 2 with totalPages 3 leaves hasMore true; 3 of 3 makes it false.
        hasMore = (page.number < page.totalPages)
        currentPage = page.number

        if (isFirstLoad) rewards.clear()
        // Each entry adds a title row followed by one row per reward order, if it has any.
        page.entries.forEach { title ->
            rewards.add(TaskRewardTitleUIModel.fromRewardEntry(title))
            title.rewardOrders?.forEach {
                rewards.add(TaskRewardOrderUIModel.fromRewardOrder(it))
            }
        }

        // The footer is added only once no more pages remain, so an empty result shows no footer.
        if (!hasMore && rewards.isNotEmpty()) rewards.add(TaskRewardFooterUIModel())

        isLoading = false
        // toList publishes a new list, so later pages appended to rewards do not change a value
        // already delivered.
        rewardResult.value = Result.Success(rewards.toList())
    }

    /**
     * Position is zero-based: with 5 rows, position 4 is the last.
     */
    fun isLastPosition(position: Int) = (rewards.size == (position + 1))

    fun loadFirstPage() {
        currentPage = 1
        rewardResult.value = Result.Loading()
        viewModelScope.launch {
            try {
                fetchRewards()
            } catch (exception: Exception) {
                isLoading = false
                // Uses the exception's own message for no-internet errors, a generic message when
                // a network type other than NONE is reported, and the no-internet message
                // otherwise.
                rewardResult.value = Result.Failure(if (exception is NoInternetException) exception.message
                        else if (Device.networkType != null && Device.networkType != NetworkType.NONE) CommonException.Generic().message!! else NoInternetException().message)
            }

        }
    }

    fun loadMorePage() {
        if (!isLoading && hasMore) {
            viewModelScope.launch {
                try {
                    fetchRewards(false)
                } catch (exception: Exception) {
                    // Step back to the page that failed to load
                    currentPage--
                    isLoading = false
                    rewardResult.value = Result.Failure(if (exception is NoInternetException) exception.message
                            else if (Device.networkType != null && Device.networkType != NetworkType.NONE) CommonException.Generic().message!! else NoInternetException().message)
                }
            }
        }
    }
}
