/*
 * Binds the three size guide row kinds, with each subclass handling only its own model type. The
 * dropdown row wires its three labels to SizeGuideActions and shows the start chevron only when
 * that label is a dropdown. Mapping rows alternate background colors by adapter position, and the
 * notice row shows an annotation.
 */
package com.raldeno.productslice.adapter.size

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.productslice.R
import com.raldeno.productslice.SizeGuideActions
import com.raldeno.productslice.databinding.ListItemSizeGuideDropdownsBinding
import com.raldeno.productslice.databinding.ListItemSizeGuideMappingBinding
import com.raldeno.productslice.databinding.ListItemSizeGuideNoticeBinding
import com.raldeno.productslice.model.SizeGuideDropdownUIModel
import com.raldeno.productslice.model.SizeGuideMappingUIModel
import com.raldeno.productslice.model.SizeGuideNoticeUIModel
import com.raldeno.productslice.model.SizeGuideUIModel

internal sealed class SizeGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The base bind does nothing; each subclass overrides it.
     */
    open fun bind(uiModel: SizeGuideUIModel, actionCallback: SizeGuideActions, position: Int) = Unit

    class DropdownViewHolder(val binding: ListItemSizeGuideDropdownsBinding) : SizeGuideViewHolder(binding.root) {
        override fun bind(uiModel: SizeGuideUIModel, actionCallback: SizeGuideActions, position: Int) {
            // A model of another type leaves the row exactly as it was.
            if (uiModel is SizeGuideDropdownUIModel) {
                with(binding) {
                    // Listeners are set again on every bind, so a recycled row always calls back
                    // into the current callback.
                    tvCategoryDropDown.setOnClickListener { actionCallback.onCategoryClick() }
                    tvCategoryDropDown.text = uiModel.categoryText
                    tvCategoryDropDown.isVisible = uiModel.shouldShowCategoryDropdown
                    tvStartDropDown.text = uiModel.startLabelText
                    tvStartDropDown.setOnClickListener { actionCallback.onStartClick() }
                    // This must follow setOnClickListener, which makes the view clickable again;
                    // placed earlier, a start label that is not a dropdown would still react to
                    // taps.
                    tvStartDropDown.isClickable = uiModel.isStartLabelDropdown
                    tvStartDropDown.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        drawable(R.drawable.ic_chevron_down).takeIf { uiModel.isStartLabelDropdown },
                        null
                    )
                    tvEndLabelDropDown.text = uiModel.endLabelText
                    tvEndLabelDropDown.setOnClickListener { actionCallback.onEndClick() }
                }
            }
        }
    }

    class MappingViewHolder(val binding: ListItemSizeGuideMappingBinding) : SizeGuideViewHolder(binding.root) {
        override fun bind(uiModel: SizeGuideUIModel, actionCallback: SizeGuideActions, position: Int) {
            if (uiModel is SizeGuideMappingUIModel) {
                binding.tvOriginSize.text = uiModel.originText
                binding.tvMappingSize.text = uiModel.mappingText
                // Odd positions use fill_background and even ones fill6, so positions 0, 1 and 2
                // come out fill6, fill_background and fill6.
                binding.root.setBackgroundColor(colorInt(if (position % 2 != 0) R.color.fill_background else R.color.fill6))
            }
        }
    }

    class NoticeViewHolder(val binding: ListItemSizeGuideNoticeBinding) : SizeGuideViewHolder(binding.root) {
        override fun bind(uiModel: SizeGuideUIModel, actionCallback: SizeGuideActions, position: Int) {
            if (uiModel is SizeGuideNoticeUIModel) {
                binding.tvAnnotation.setTextOrGone(uiModel.annotationContent)
            }
        }
    }
}
