/*
 * Extends RecyclerView to save the layout manager state together with the view hierarchy state of
 * each child bound at save time, keyed by adapter position. On restore it reapplies both. The
 * restore step is posted to run later, so the layout manager and the attached child views can
 * exist before the states are pushed into them. A nested-scroll listener is attached at
 * construction.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.pandakit.ui.listener.BetterNestedScrollListener
import com.raldeno.pandakit.ui.listener.bindBetterScrollListener
import kotlinx.parcelize.Parcelize

class SavedStateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    val scrollListener = BetterNestedScrollListener()

    init {
        bindBetterScrollListener(scrollListener)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)

            // Positions with no bound view holder when this runs are skipped, so their saved state
            // is dropped.
            post {
                state.lmState?.let {
                    layoutManager?.onRestoreInstanceState(it)
                }

                (0 until (adapter?.itemCount ?: 0)).forEach {
                    val viewState = state.childStates[it]
                    if (viewState != null) {
                        findViewHolderForAdapterPosition(it)?.itemView?.restoreHierarchyState(
                            viewState
                        )
                    }
                }
            }

        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).apply {
            lmState = layoutManager?.onSaveInstanceState()
            childStates = mutableMapOf()
            (0 until (adapter?.itemCount ?: 0)).forEach { position ->
                val container = SparseArray<Parcelable>()
                // Positions without a view holder still get an empty container, so the map has one
                // entry per adapter item.
                findViewHolderForAdapterPosition(position)?.itemView?.saveHierarchyState(container)
                childStates[position] = container
            }
        }
    }

    /**
     * Parcelize writes the superstate, the layout manager state and the map of child states into
     * the parcel.
     */
    @Parcelize
    data class SavedState(
        private val state: Parcelable?,
        var lmState: Parcelable? = null,
        var childStates: MutableMap<Int, SparseArray<Parcelable>> = mutableMapOf()
    ) : BaseSavedState(state)

}
