/*
 * Bottom-sheet section holder that shows a titled list of events. init gives the nested
 * RecyclerView an EventAdapter, and bindModel feeds it the EventUIModel's title and items.
 * saveState and restoreState keep the list's scroll position under stateHash(). The scroll hook is
 * registered at most once per holder, however often it is rebound.
 */
package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterEventBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.EventUIModel
import com.raldeno.pandakit.utils.addOnScrollListener

internal class EventVH(val binding: ViewLoyaltyCenterEventBinding, val actions: BottomSheetActions) :
    BottomSheetViewHolder(binding.root) {

    /**
     * Guards against stacking another scroll listener each time the holder is rebound.
     */
    private var scrollListenerAdded = false

    init {
        binding.rvEvent.adapter = EventAdapter(actions)
    }

    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)

        (uiModel as? EventUIModel)?.let {
            it.data?.let { eventData ->
                binding.tvTitle.text = eventData.title
                // A null items list keeps whatever list was submitted before.
                eventData.items?.run {
                    (binding.rvEvent.adapter as EventAdapter).submitList(this)
                }

                if (!scrollListenerAdded) {
                    // The flag is set before posting, so a second bind before the post runs cannot
                    // queue another listener.
                    scrollListenerAdded = true
                    // Posting runs the registration after work already queued on the view's
                    // thread. The lambda handed to addOnScrollListener passes the RecyclerView to
                    // onRecyclerViewAttached.
                    binding.rvEvent.post {
                        binding.rvEvent.addOnScrollListener {
                            actions.onRecyclerViewAttached(binding.rvEvent)
                        }
                    }
                }
            }
        }
    }

    override fun saveState(state: SparseArray<Parcelable>) {
        // Stored under stateHash() so restoreState reads back the same slot.
        state.put(stateHash(), binding.rvEvent.layoutManager?.onSaveInstanceState())
    }

    override fun restoreState(state: SparseArray<Parcelable>) {
        super.restoreState(state)

        val listState = state[stateHash()]
        val layoutManager = binding.rvEvent.layoutManager

        // Without a saved state the list starts from the beginning
        if (listState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(listState)
        } else {
            // A recycled holder would otherwise show the scroll offset left by its previous
            // binding.
            binding.rvEvent.scrollToPosition(0)
        }
    }
}
