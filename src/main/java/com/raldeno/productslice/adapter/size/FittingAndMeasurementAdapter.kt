/*
 * Shows fitting and measurement models through a ListAdapter that diffs them with
 * FittingAndMeasurementDiffCallback. Each holder binds its model with bindUIModel and then
 * restores its nested measurements list's layout state. When a holder detaches, the adapter saves
 * that holder's layout state into one shared field, and the next bind at any position restores it.
 */
package com.raldeno.productslice.adapter.size

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.productslice.databinding.ListItemFittingNMeasurementBinding
import com.raldeno.productslice.model.FittingAndMeasurementUIModel

class FittingAndMeasurementAdapter :
    ListAdapter<FittingAndMeasurementUIModel, FittingAndMeasurementAdapter.FittingAndMeasurementVH>(
        FittingAndMeasurementDiffCallback
    ) {

    // Layout state of the measurements list, kept across detach and rebind
    private var savedLayoutState: Parcelable? = null

    override fun onBindViewHolder(holder: FittingAndMeasurementVH, position: Int) =
        holder.bindModel(getItem(position), savedLayoutState)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FittingAndMeasurementVH(
            ListItemFittingNMeasurementBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onViewDetachedFromWindow(holder: FittingAndMeasurementVH) {
        super.onViewDetachedFromWindow(holder)
        // Only one state is kept, from the holder detached last, and it overwrites any earlier
        // one.
        savedLayoutState = holder.saveLayoutState()
    }

    class FittingAndMeasurementVH(
        private val binding: ListItemFittingNMeasurementBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindModel(
            model: FittingAndMeasurementUIModel,
            savedState: Parcelable?
        ) {
            binding.bindUIModel(model)
            // This runs after bindUIModel, which sets up the measurements list and its adapter;
            // the ?. call skips the restore when no layout manager is set.
            binding.rvMeasurements.layoutManager?.onRestoreInstanceState(savedState)
        }

        fun saveLayoutState(): Parcelable? {
            // Returns null when the measurements list has no layout manager.
            return binding.rvMeasurements.layoutManager?.onSaveInstanceState()
        }
    }

    object FittingAndMeasurementDiffCallback :
        DiffUtil.ItemCallback<FittingAndMeasurementUIModel>() {
        override fun areContentsTheSame(
            oldItem: FittingAndMeasurementUIModel,
            newItem: FittingAndMeasurementUIModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: FittingAndMeasurementUIModel,
            newItem: FittingAndMeasurementUIModel
        ): Boolean {
            // Two models count as the same item when their measurements are equal, whatever their
            // fittings text; areContentsTheSame then compares the whole models.
            return oldItem.measurements == newItem.measurements
        }
    }
}
