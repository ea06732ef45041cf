/*
 * Feeds the size guide list, which mixes three row kinds: a dropdown header, mapping rows and a
 * notice. Each model's layoutResId doubles as its view type, so onCreateViewHolder picks the
 * binding and the SizeGuideViewHolder subclass from it. It also sets up the content descriptions
 * there, once per holder. Binding passes the model, the shared SizeGuideActions callback and the
 * adapter position on to the holder.
 */
package com.raldeno.productslice.adapter.size

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.productslice.R
import com.raldeno.productslice.SizeGuideActions
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemSizeGuideDropdownsBinding
import com.raldeno.productslice.databinding.ListItemSizeGuideMappingBinding
import com.raldeno.productslice.databinding.ListItemSizeGuideNoticeBinding
import com.raldeno.productslice.model.SizeGuideUIModel

internal class SizeGuideAdapter(val actionCallback: SizeGuideActions) :
    ListAdapter<SizeGuideUIModel, SizeGuideViewHolder>(SizeGuideDiffCall) {
    /**
     * The position is passed through because mapping rows pick their stripe color from it.
     */
    override fun onBindViewHolder(holder: SizeGuideViewHolder, position: Int) = holder.bind(getItem(position), actionCallback, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeGuideViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource id returned by getItemViewType; any id other than these
        // three layouts throws.
        return when (viewType) {
            R.layout.list_item_size_guide_dropdowns -> {
                val binding = ListItemSizeGuideDropdownsBinding.inflate(inflater, parent, false)
                setupContentDescription(
                    binding.tvSizeGuideTitle to ProductDetailContentDescription.TV_SIZE_GUIDE_TITLE,
                    binding.tvCategoryDropDown to ProductDetailContentDescription.TV_CATEGORY_DROP_DOWN,
                    binding.tvStartDropDown to ProductDetailContentDescription.TV_ORIGIN_SIZE_LABEL_DROP_DOWN,
                    binding.tvEndLabelDropDown to ProductDetailContentDescription.TV_MAPPING_SIZE_LABEL_DROP_DOWN
                )
                SizeGuideViewHolder.DropdownViewHolder(binding)
            }

            R.layout.list_item_size_guide_mapping -> {
                val binding = ListItemSizeGuideMappingBinding.inflate(inflater, parent, false)
                setupContentDescription(
                    binding.tvOriginSize to ProductDetailContentDescription.TV_ORIGIN_SIZE,
                    binding.tvMappingSize to ProductDetailContentDescription.TV_MAPPING_SIZE
                )
                SizeGuideViewHolder.MappingViewHolder(binding)
            }

            R.layout.list_item_size_guide_notice -> SizeGuideViewHolder.NoticeViewHolder(ListItemSizeGuideNoticeBinding.inflate(inflater, parent, false))
            else -> throw IllegalStateException("Not supported")
        }
    }

    /**
     * The model decides its own layout, which keeps the view type and the inflated binding in
     * step.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).layoutResId

    /**
     * Identity is only the layout, so any two models of the same row kind match as the same item,
     * and equality alone decides whether a matched row is rebound.
     */
    object SizeGuideDiffCall : DiffUtil.ItemCallback<SizeGuideUIModel>() {
        override fun areItemsTheSame(oldItem: SizeGuideUIModel, newItem: SizeGuideUIModel): Boolean =
            oldItem.layoutResId == newItem.layoutResId

        override fun areContentsTheSame(oldItem: SizeGuideUIModel, newItem: SizeGuideUIModel): Boolean =
            oldItem == newItem
    }
}
