/*
 * Holds the selectable list of PID entries for one source type. The list is seeded from the
 * navigation parameter and kept in sync with add, edit and delete actions broadcast on the
 * EventBus. Selecting an entry fires actionEvent and posts the entry through PidEvent. The view
 * model registers as a PidEvent listener at creation and unregisters when cleared.
 */
package com.raldeno.accountslice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.accountslice.models.PidUiState
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.events.PidEvent
import com.raldeno.pandakit.events.PidFormAction
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.navigations.PidListParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.uimodel.PidDataModel

class PidListViewModel(
    private val parameter: PidListParameter
) : ViewModel(), PidEvent {

    val uiStates: MutableState<List<PidUiState>> = mutableStateOf(emptyList())

    private val _actionEvent = MutableLiveData<Event<Unit>>()

    val actionEvent: LiveData<Event<Unit>>
        get() = _actionEvent

    init {
        // An entry is marked selected when its pid id equals parameter.selectedPid; a null model
        // list gives an empty list.
        uiStates.value = parameter.pidDataModels?.map {
            PidUiState(it, it.pid.id == parameter.selectedPid)
        } ?: emptyList()
        EventBus.register(PidEvent::class, this)
    }

    override fun onCleared() {
        EventBus.unregister(PidEvent::class, this)
        super.onCleared()
    }

    fun selectPid(pidUiState: PidUiState) {
        _actionEvent.value = Event(Unit)
        EventBus.post(PidEvent::class) {
            it.onSelectPid(pidUiState.pidDataModel, parameter.sourceType)
        }
    }

    override fun onPidFormAction(
        action: PidFormAction,
        source: PidSourceType,
        pidDataModel: PidDataModel?,
        pidType: PIDType
    ) {
        // Actions raised for a different source type are ignored.
        if (source != parameter.sourceType) return
        when (action) {
            PidFormAction.ADD -> {
                // ADD only fires actionEvent; the list itself is not changed here.
                _actionEvent.value = Event(Unit)
            }
            PidFormAction.EDIT -> {
                pidDataModel?.let {
                    // The edited entry is replaced at the same index and keeps its selection flag.
                    // If no entry matches, an unchanged copy is reassigned.
                    val currentUiStates = uiStates.value.toMutableList()
                    val oldUiState = currentUiStates.find { state ->
                        state.pidId == pidDataModel.pid.id
                    }
                    oldUiState?.let {
                        val index = currentUiStates.indexOf(oldUiState)
                        val newUiState = PidUiState(pidDataModel, it.isSelected)
                        currentUiStates.removeAt(index)
                        currentUiStates.add(index, newUiState)
                    }
                    uiStates.value = currentUiStates
                }
            }
            PidFormAction.DELETE -> {
                pidDataModel?.let {
                    // Removes every entry whose id matches the deleted model.
                    uiStates.value = uiStates.value.filter { it.pidId != pidDataModel.pid.id }
                }
            }
            else -> {
            }
        }
    }
}
