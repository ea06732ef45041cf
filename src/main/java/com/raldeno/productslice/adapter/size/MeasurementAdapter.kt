/*
 * Shows one row per measurement, each holding a size title and a nested list of key/value
 * properties. The outer adapter diffs rows by their size description and binds each one through
 * MeasurementVH. MeasurementVH hands the row's properties to a MeasurementPropertyAdapter created
 * with the row position as its column. That column flows into MeasurementPropertyViewHolder, so
 * every nested label's content description carries both the row index and its own index.
 */
package com.raldeno.productslice.adapter.size

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemMeasurementBinding
import com.raldeno.productslice.model.MeasurementUIModel

class MeasurementAdapter : ListAdapter<MeasurementUIModel, MeasurementAdapter.MeasurementVH>(
    MeasurementDiffCallback
) {
    override fun onBindViewHolder(holder: MeasurementVH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementVH =
        MeasurementVH(ListItemMeasurementBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Rows count as the same item when their size descriptions match; whether a matched row is
     * redrawn then depends on full equality of the two models.
     */
    object MeasurementDiffCallback : DiffUtil.ItemCallback<MeasurementUIModel>() {
        override fun areItemsTheSame(
            oldItem: MeasurementUIModel,
            newItem: MeasurementUIModel
        ): Boolean = oldItem.sizeDescription == newItem.sizeDescription

        override fun areContentsTheSame(
            oldItem: MeasurementUIModel,
            newItem: MeasurementUIModel
        ): Boolean = oldItem == newItem
    }

    class MeasurementVH(val binding: ListItemMeasurementBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: MeasurementUIModel) {
            binding.tvSize.text = model.sizeDescription
            // Tagged with the row position so automation can find each title by its index.
            binding.tvSize.setContentDesc(ProductDetailContentDescription.TV_MEASUREMENT_TITLE.withIndex(bindingAdapterPosition))
            // Reuse the nested adapter when the recycled view already has one for the same position
            val adapter = (binding.rvMeasurementProperties.adapter as? MeasurementPropertyAdapter)?.takeIf { it.column == bindingAdapterPosition }
                ?: MeasurementPropertyAdapter(bindingAdapterPosition)
            binding.rvMeasurementProperties.adapter = adapter
            // Decorations are cleared first because a recycled row keeps the ones it already had,
            // and adding another on each bind would stack the padding.
            binding.rvMeasurementProperties.clearDecorations()
            binding.rvMeasurementProperties.addItemDecoration(LinearPaddingItemDecoration(dimen(R.dimen.spacing_XS)))
            adapter.submitList(model.properties)
        }
    }
}
