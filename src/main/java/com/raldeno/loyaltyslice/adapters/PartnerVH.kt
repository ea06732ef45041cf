/*
 * Bottom sheet item that holds a titled, horizontally scrolling partner list. The list's
 * PartnerAdapter is created once per holder, and each bindModel submits the new items to it.
 * Scroll position is kept per adapter position: saveState stores the layout manager state, and
 * restoreState applies it or scrolls back to the start.
 */
package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterPartnerBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.PartnerUIModel
import com.raldeno.pandakit.utils.addOnScrollListener

class PartnerVH(
    private val binding: ViewLoyaltyCenterPartnerBinding,
    private val actions: BottomSheetActions,
) : BottomSheetViewHolder(binding.root) {

    /**
     * bindModel runs on every rebind, so this flag keeps the scroll listener from being registered
     * more than once for this holder.
     */
    private var scrollListenerAdded = false

    init {
        binding.rvPartner.adapter = PartnerAdapter(actions)
    }

    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)
        (uiModel as? PartnerUIModel)?.data?.let { partnerState ->
            binding.tvTitle.text = partnerState.title
            partnerState.items?.also { partners ->
                (binding.rvPartner.adapter as PartnerAdapter).submitList(partners)
            }
            if (!scrollListenerAdded) {
                scrollListenerAdded = true
                with(binding.rvPartner) {
                    // Registration is posted to the view's message queue, so it runs after the
                    // current bind finishes.
                    post {
                        addOnScrollListener {
                            actions.onRecyclerViewDetached(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores under the holder's current position; if there is no layout manager, null is stored.
     */
    override fun saveState(state: SparseArray<Parcelable>) {
        state.put(
            this.position,
            this.binding.rvPartner.layoutManager?.onSaveInstanceState()
        )
    }

    override fun restoreState(state: SparseArray<Parcelable>) {
        super.restoreState(state)
        state[position]?.let {
            binding.rvPartner.layoutManager?.onRestoreInstanceState(it)
        } ?: run {
            binding.rvPartner.scrollToPosition(0)
        }
    }
}
