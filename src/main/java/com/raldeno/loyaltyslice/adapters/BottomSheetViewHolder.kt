/*
 * Sealed base for every bottom sheet row holder: it records the bound model and position, offers
 * no-op save and restore hooks, and passes bindItem on to bindModel only for a non-null item.
 */
package com.raldeno.loyaltyslice.adapters

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.loyaltyslice.models.BottomSheetUIModel

sealed class BottomSheetViewHolder(
    itemView: View
) : BaseViewHolder<BottomSheetUIModel>(itemView) {

    private var uiModel: BottomSheetUIModel? = null
    private var position: Int = 0

    open fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        this.uiModel = uiModel
        this.position = position
    }

    open fun saveState(state: SparseArray<Parcelable>) {}

    open fun restoreState(state: SparseArray<Parcelable>) {}

    /**
     * Model hash times 31 plus position; for example, hash 10 at position 2 gives 312. With no
     * model yet, only the position counts.
     */
    open fun stateHash() = (uiModel?.hashCode() ?: 0) * 31 + position

    override fun bindItem(view: View, item: BottomSheetUIModel?, position: Int) {
        super.bindItem(view, item, position)
        if (item != null) {
            bindModel(item, position)
        }
    }
}
