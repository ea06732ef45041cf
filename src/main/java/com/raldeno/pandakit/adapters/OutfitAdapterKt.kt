/*
 * Tells list updates how to match and compare grid items. Products match by productId and content
 * feeds by code. Any other kind matches any item of the same class.
 */
package com.raldeno.pandakit.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.ProductItemUiModel

internal object OutfitItemsDiff : DiffUtil.ItemCallback<GridItemUiModel>() {
	override fun areItemsTheSame(oldItem: GridItemUiModel, newItem: GridItemUiModel): Boolean {
		if (oldItem is ProductItemUiModel && newItem is ProductItemUiModel) {
			return oldItem.productId == newItem.productId
		} else if (oldItem is ContentFeedsUiState && newItem is ContentFeedsUiState) {
			return oldItem.code == newItem.code
		} else {
			return oldItem.javaClass == newItem.javaClass
		}
	}

	override fun areContentsTheSame(oldItem: GridItemUiModel, newItem: GridItemUiModel): Boolean {
		if (oldItem is ProductItemUiModel && newItem is ProductItemUiModel) {
			return oldItem == newItem
		} else if (oldItem is ContentFeedsUiState && newItem is ContentFeedsUiState) {
			return oldItem == newItem
		} else {
			// For other kinds, the same class counts as unchanged, so such rows are not rebound
			// when only their content changes.
			return oldItem.javaClass == newItem.javaClass
		}
	}
}
