/*
 * Drives a reward-claiming screen: it builds a UI model from the constructor data and exposes a
 * one-shot event stream. At construction it registers itself on the EventBus as a RewardClaimEvent
 * listener, and it unregisters when cleared. The first confirm posts a claim request through
 * TaskClaimEvent using the stored address id. When the success callback arrives, claimed becomes
 * true and an event fires, so the next confirm pops the screen instead.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.taskcenter.models.Reward
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.analytics.TaskCenterFragmentAspect
import com.raldeno.loyaltyslice.fragments.taskcenter.RewardClaimEvent
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskClaimEvent
import com.raldeno.loyaltyslice.models.taskcenter.ClaimingRewardUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterAddressModel
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.pageName

public class ClaimingRewardViewModel (
    private val userTaskId: String,
    private val rewardId: String,
    val title: String,
    private val url: String?,
    val requirementTitles: List<String>,
    addressModel: TaskCenterAddressModel?
): ViewModel(), RewardClaimEvent {
    /**
     * User and address are null when no address model is given.
     */
    private val _uiModel = MutableLiveData(ClaimingRewardUIModel (title, url, addressModel?.user, addressModel?.address))
    val uiModel: LiveData<ClaimingRewardUIModel> get() = _uiModel
    private val _events = MutableLiveData<Event<Unit>>()
    val events: LiveData<Event<Unit>> get() = _events
    /**
     * Only the id is kept for the claim request.
     */
    private var address : String? = addressModel?.id
    var claimed: Boolean = false
        private set

    init {
        EventBus.register(RewardClaimEvent::class, this)
    }

    public fun onConfirmClick(){
        // Only onRewardClaimSucceeded sets claimed, so a tap before success requests the claim and
        // a tap after it closes the screen.
        if (claimed) onRewardClaimed() else onAddressConfirmed()
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(RewardClaimEvent::class, this)
    }

    fun openAddressBook() {
        TaskCenterFragmentAspect.aspectOf().trackAddressExit()
        // Task listeners hear which user task is involved before the app navigates to the address
        // book.
        EventBus.post(TaskClaimEvent::class) {
            it.onUserTaskClick(userTaskId)
        }
        Navigator.current.navigate(
            pageName = R.string.page_address_book.pageName,
            parameter = AddressParameter(
                sourceType = AddressParameter.SourceType.TASK_CLAIM,
                sourceResId = R.id.taskCenterFragment
            )
        )
    }

    // Execution is tracked by TaskCenterFragmentAspect, matched by method name.
    fun onAddressConfirmed() {
        EventBus.post(TaskClaimEvent::class) {
            // With a null address the lambda returns before onRewardClaim, so no claim is
            // requested.
            it.onRewardClaim(userTaskId, rewardId, Reward.Type.GIFT, address ?: return@post)
        }
    }

    // Execution is tracked by TaskCenterFragmentAspect, matched by method name.
    public fun onRewardClaimed() {
        Navigator.current.pop()
    }

    override fun onRewardClaimSucceeded() {
        claimed = true
        // A new Event is set on each success, so observers get a fresh value.
        _events.value = Event(Unit)
    }
}
