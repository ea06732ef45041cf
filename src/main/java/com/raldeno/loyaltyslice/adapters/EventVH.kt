package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterEventBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.EventUIModel
import com.raldeno.pandakit.utils.addOnScrollListener

/**
 * Bottom-sheet row that shows a title over a horizontal list of events.
 */
internal class EventVH(val binding: ViewLoyaltyCenterEventBinding, val actions: BottomSheetActions) :
    BottomSheetViewHolder(binding.root) {

    init {
        // The adapter is set once per holder, so the cast to EventAdapter in bindModel always
        // holds.
        binding.eventList.adapter = EventAdapter(actions)
    }

    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)

        (uiModel as? EventUIModel)?.let {
            it.data?.let { eventData ->
                binding.title.text = eventData.title
                // A null items list leaves whatever was submitted before.
                eventData.items?.run {
                    (binding.eventList.adapter as EventAdapter).submitList(this)
                }

                // Posted, so the scroll listener is registered on a later pass of the UI thread,
                // not during bind.
                binding.eventList.post {
                    binding.eventList.addOnScrollListener {
                        actions.onRecyclerViewAttached(binding.eventList)
                    }
                }
            }
        }
    }

    override fun saveState(state: SparseArray<Parcelable?>) {
        // Stored under stateKey() so restoreState reads back the same slot.
        state.put(stateKey(), binding.eventList.layoutManager?.onSaveInstanceState())
    }

    override fun restoreState(state: SparseArray<Parcelable?>) {
        super.restoreState(state)

        val listState = state[stateKey()]
        val layoutManager = binding.eventList.layoutManager

        // Without a saved state the list starts from the beginning
        if (listState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(listState)
        } else {
            binding.eventList.s1(0)
        }
    }
}
