/*
 * Binds the size section header: the title comes from a string resource, and the size label is
 * drawn underlined. A click anywhere on the row goes to the model's clickListener.
 */
package com.raldeno.listingslice.filter.viewholders

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan

import com.raldeno.listingslice.databinding.ListHeaderFilterPageSizeBinding
import com.raldeno.listingslice.filter.models.FilterItemSizeHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemFoldableSizeHeaderViewHolder(
    private val binding: ListHeaderFilterPageSizeBinding
) : FilterItemViewHolder(binding.root) {

    override fun bind(uiModel: FilterItemUIModel) {
        if (uiModel !is FilterItemSizeHeaderModel) {
            return
        }
        with(binding.title) {
            text = context.getString(uiModel.titleId)
        }
        with(binding.size) {
            text = SpannableStringBuilder(context.getString(uiModel.buttonTextId)).apply {
                // The underline runs from 0 to the label's length, so it covers the whole label; a
                // five-character label is underlined over 0 to 5.
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        binding.root.setOnClickListener(uiModel.clickListener)
    }
}
