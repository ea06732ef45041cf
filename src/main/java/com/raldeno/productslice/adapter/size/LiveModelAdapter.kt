/*
 * Lists live model cards through a ListAdapter diffed by LiveModelDiff. Content descriptions are
 * set once, when a holder is created, because they don't depend on the item. Each bind then loads
 * the cover image and sets the wearing and measurement texts.
 */
package com.raldeno.productslice.adapter.size

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.load
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.SizeGuideParameter.LiveModelUIModel
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemLiveModelInfoBinding

class LiveModelAdapter :
    ListAdapter<LiveModelUIModel, LiveModelAdapter.LiveModelVH>(LiveModelDiff) {

    /**
     * getItem reads from the list last given to submitList.
     */
    override fun onBindViewHolder(holder: LiveModelVH, position: Int) =
        holder.bindModel(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveModelVH {
        val binding =
            ListItemLiveModelInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.run {
            setupContentDescription(
                tvModelInfoTitle to ProductDetailContentDescription.TV_MODEL_INFO_TITLE,
                ivModel to ProductDetailContentDescription.IV_MODEL,
                tvModelWearing to ProductDetailContentDescription.TV_MODEL_WEARING,
                tvModelMeasurement to ProductDetailContentDescription.TV_MODEL_MEASUREMENT
            )
        }
        return LiveModelVH(binding)
    }

    object LiveModelDiff : DiffUtil.ItemCallback<LiveModelUIModel>() {
        override fun areContentsTheSame(oldItem: LiveModelUIModel, newItem: LiveModelUIModel): Boolean =
            oldItem == newItem

        /**
         * Items match by cover URL, so two models with the same URL count as one item even if
         * their texts differ; their contents are then compared as whole models.
         */
        override fun areItemsTheSame(
            oldItem: LiveModelUIModel,
            newItem: LiveModelUIModel
        ): Boolean =
            oldItem.coverUrl == newItem.coverUrl
    }

    class LiveModelVH(private val binding: ListItemLiveModelInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindModel(uiModel: LiveModelUIModel) {
            binding.run {
                // Only the image, wearing and measurement views change per bind; the title view
                // isn't touched here.
                ivModel.load(uiModel.coverUrl)
                tvModelWearing.text = uiModel.wearing
                tvModelMeasurement.text = uiModel.measurements
            }
        }
    }
}
