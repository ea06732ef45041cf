/*
 * Loads the pickup dates and time slots for a return from the repository when the view model is
 * created. It turns each candidate date into a date UI state, keeping only the slots that pass
 * isMatched against that pickup's minimum hour window. The built state goes into the Compose
 * uiState, and progress goes to the event LiveData as Loading, then Success or Failure.
 * loadTimeSlots can be called again to retry. contactSupport opens live chat or the dial options.
 */
package com.raldeno.orderslice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.PickupScheduleSelectionUiState
import com.raldeno.orderslice.models.ScheduleDateUiState
import com.raldeno.orderslice.models.ScheduleTimeSlotUiState
import com.raldeno.orderslice.models.isMatched
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.fragments.DialFragment
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.utils.isInSameDay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Duration
import java.util.concurrent.CancellationException

class PickupScheduleSelectionViewModel(
    private val orderRepository: OrderRepository,
    val parameter: PickupScheduleSelectionParameter
) : ViewModel() {

    /**
     * Null until the first load completes; a failed load also sets a state, with an empty date
     * list.
     */
    val uiState: MutableState<PickupScheduleSelectionUiState?> = mutableStateOf(null)

    /**
     * loadTimeSlots reads peekContent of the last published value to detect a load already in
     * progress.
     */
    private val mutableEvent = MutableLiveData<Event<Result<Unit>>>()
    val event: LiveData<Event<Result<Unit>>> = mutableEvent

    init {
        // The first fetch starts at construction, so the screen does not need to trigger it.
        loadTimeSlots()
    }

    // Days from today up to the maximum pickup date (inclusive), at most 14
    fun getAvailableDates(): List<DateTime> {
        val now = DateTime.now()
        val days = parameter.maximumDateForPickup?.let {
            (Days.daysBetween(now.toLocalDate(), it.toLocalDate()).days + 1).coerceIn(0, 14)
        } ?: 14
        // Each entry keeps the current time of day, shifted by whole days.
        return (0 until days).map { now.plusDays(it) }
    }

    fun loadTimeSlots() {
        // A call made while the last published event is Loading is dropped, so a repeated retry
        // does not start a second request.
        if (mutableEvent.value?.peekContent() is Result.Loading) {
            return
        }
        viewModelScope.launch {
            mutableEvent.value = Event(Result.Loading())
            var isError = false
            val dateWithTimes = try {
                val availableDates = getAvailableDates()
                val pickupsWithCapabilities = orderRepository.fetchPickupCapabilities(
                    returnId = parameter.returnId,
                    dates = availableDates
                )
                // Every requested date produces a state, even without a matching pickup in the
                // response, so the list always lines up with availableDates.
                availableDates.map { date ->
                    val pickup = pickupsWithCapabilities.firstOrNull {
                        // Matching is by calendar day, with the pickup date read in UTC; if
                        // several pickups fall on the same day, the first one is used.
                        date.isInSameDay(other = it.pickupDate, otherTimeZone = DateTimeZone.UTC)
                    }
                    val timeSlots = pickup?.run {
                        availableTimeSlots.filter {
                            // A date whose slots all fail this check ends up with an empty slot
                            // list.
                            it.isMatched(minimumHourWindow)
                        }.map { ScheduleTimeSlotUiState(it) }
                    } ?: emptyList()
                    ScheduleDateUiState(
                        date = date,
                        availableTimeSlots = timeSlots
                    )
                }
            } catch (e: Exception) {
                // Cancellation is neither logged nor reported as a Failure.
                if (e !is CancellationException) {
                    Logger.error("Fetch return pickup capabilities fails", e)
                    isError = true
                }
                emptyList()
            }
            // This assignment runs on both the success path and the error path, so a failure still
            // publishes a state, with no dates.
            uiState.value = PickupScheduleSelectionUiState(
                initSelectedSchedule = parameter.selectedTimeSlot,
                dateUiStates = dateWithTimes
            )
            // The event is published after uiState, so an observer reacting to the result already
            // sees the new state.
            mutableEvent.value = Event(
                if (isError) {
                    Result.Failure(
                        R.string.order_return_process_generic_error.localizedString()
                    )
                } else {
                    Result.Success(Unit)
                }
            )
        }
    }

    /**
     * Opens the live chat when it is available, otherwise shows the dial options.
     */
    fun contactSupport() {
        if (shouldShowLiveChatEntrance) {
            // When live chat is available but no card info was passed, nothing happens.
            parameter.orderLiveChatCardInfo?.let {
                LiveChatManager.startChat(
                    entrance = LiveChatEntranceEnum.ODP_CONTACT_US,
                    card = it.toLiveChatOrderCard()
                )
            }
        } else {
            DialFragment().showSelection()
        }
    }
}
