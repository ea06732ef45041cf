/*
 * Loads fashion billboard content grouped by gender and exposes it as an observable sequence of
 * Loading, Success or Failure results. Each refresh event goes through switchMap, which starts a
 * new IO coroutine for that event, so only the latest load's results reach indexPages. Refreshes
 * come from refresh() and from account profile fetches, which arrive through the event bus. The
 * view model registers with the bus on construction and unregisters in onCleared.
 */
package com.raldeno.campaign.billboard.indexpage.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.content.codeToGenderType
import kotlinx.coroutines.Dispatchers

class IndexPageViewModel(
    presetGenderType: GenderType?,
    private val contentRepository: ContentRepository
) : ViewModel(), AccountEvent {

    init {
        EventBus.register(AccountEvent::class, this)
    }

    /**
     * A preset gender takes priority; only when it is null does the account's stored gender apply.
     */
    var genderType: GenderType = presetGenderType ?: accountRepo.gender

    // An initial event is posted so the index pages load right away
    private val refreshEvents = MutableLiveData<Event<Unit>>().apply {
        postValue(Event(Unit))
    }

    /**
     * Null entries inside each gender's list are dropped before Success is emitted, so observers
     * get non-null items.
     */
    val indexPages: LiveData<Result<Map<GenderType, List<BWCustomizable>>>> = refreshEvents.switchMap {
        liveData(Dispatchers.IO) {
            emit(Result.Loading())

            try {
                emit(
                    Result.Success(
                        contentRepository.fetchFashionBillboard(
                            codes = billboardCodes,
                        ).mapValues { it.value.filterNotNull() }
                    )
                )
            } catch (e: Exception) {
                // Any exception from the fetch becomes a Failure that carries the cause, and the
                // LiveData does not terminate.
                emit(
                    Result.Failure("Load Index Page error", e)
                )
            }
        }
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        refresh()
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
    }

    fun refresh() {
        // postValue lets this be called from any thread, including event bus callbacks.
        refreshEvents.postValue(Event(Unit))
    }

    companion object {
        private val billboardCodes = listOf("fashion-billboard-women", "fashion-billboard-men")

        /**
         * Derived from the same codes used for fetching, so duplicate genders collapse into one
         * entry.
         */
        val billboardGenders: Set<GenderType> = billboardCodes.map { it.codeToGenderType }.toSet()
    }
}
