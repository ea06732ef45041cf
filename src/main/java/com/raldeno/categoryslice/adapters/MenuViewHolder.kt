/*
 * Renders one menu tab's styled title, color and selected state, and routes taps to
 * CategoryPageActions.onTabSelected.
 */
package com.raldeno.categoryslice.adapters

import androidx.recyclerview.widget.RecyclerView

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemMenuBinding

internal class MenuViewHolder(
    private val binding: ListItemMenuBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CategoryMenu, actions: CategoryPageActions) {
        binding.textView.text = item.styledTitle
        binding.textView.setTextColor(item.titleColor)
        binding.textView.isSelected = item.isSelected
        // The position is read when the tap happens, not at bind time, so it follows later moves.
        // It can be RecyclerView.NO_POSITION while the row is detached during an update.
        binding.textView.setOnClickListener { actions.onTabSelected(index = bindingAdapterPosition) }

        binding.textView.setContentDesc(CategoryContentDescription.TV_MENU_CONTENT.value)
    }
}
