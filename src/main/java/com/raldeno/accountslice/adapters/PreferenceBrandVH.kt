/*
 * Binds one favourite-brand card: brand name and info, a right-side icon that is either a passive
 * chevron or a delete button, and a nested row of up to three of the brand's goods. Taps on the
 * delete icon go to the page action to remove the designer, and taps on a goods cell go to it to
 * update the tapped item. The nested adapter and its decorations are rebuilt on every bind.
 */
package com.raldeno.accountslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.ItemPreferenceBrandBinding
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageAction
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.pandakit.ui.DebounceClickListener

class PreferenceBrandVH(private val binding: ItemPreferenceBrandBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val MAX_SHOW_GOODS_COUNT = 3
    }

    /**
     * Models that are not PreferenceBrandUIModel are ignored, leaving the view as it was last
     * bound.
     */
    fun bind(
        preferenceBrand: FavoriteDesignerUIModel,
        pageAction: FavoriteDesignerPageAction
    ) {

        (preferenceBrand as? PreferenceBrandUIModel)?.let { brand ->

            binding.apply {
                tvBrandName.text = brand.brandName
                tvBrandName.setContentDesc(AccountContentDescription.TV_BRAND_NAME.value)
                tvBrandInfo.text = brand.brandInfo
                tvBrandInfo.setContentDesc(AccountContentDescription.TV_BRAND_INFO.value)
                if (brand.hasBrandGoods) {
                    ivRightIcon.setContentDesc(AccountContentDescription.IV_BRAND_ARROW.value)
                    // Clearing the listener matters when this view was last bound as a delete
                    // icon; without it, a recycled card could still remove a brand.
                    ivRightIcon.setOnClickListener(null)
                    ivRightIcon.isClickable = false
                    ivRightIcon.layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT
                    ivRightIcon.setImageDrawable(
                        drawable(R.drawable.ic_chevron_right_small)
                    )
                } else {
                    ivRightIcon.setContentDesc(AccountContentDescription.IV_BRAND_DELETE.value)
                    ivRightIcon.layoutParams.width =
                        dimen(R.dimen.icon_size_xs)
                    ivRightIcon.setImageDrawable(drawable(R.drawable.ic_clear))
                    // Setting a click listener also makes the view clickable again after the
                    // chevron branch turned that off. A null brandId makes the tap do nothing.
                    ivRightIcon.setOnClickListener(object : DebounceClickListener() {
                        override fun onDebounceClick(v: View) {
                            brand.brandId?.let { pageAction.removeFavoriteDesigner(it) }
                        }
                    })
                }

                rvGoods.setVisibleOrGone(!brand.brandItems.isNullOrEmpty())
                // The decorations are cleared first so repeated binds of a recycled card do not
                // stack padding decorations.
                rvGoods.clearDecorations()
                rvGoods.addItemDecoration(
                    GridPaddingItemDecoration(
                        dimen(R.dimen.spacing_S),
                        0
                    )
                )

                val adapter = PreferenceBrandGoodsAdapter()
                rvGoods.adapter = adapter
                val brandItemList = brand.brandItems?.let {
                    // Caps the goods at MAX_SHOW_GOODS_COUNT. For example, five items show the
                    // first three, two items show both, and null submits null, which empties the
                    // list.
                    if (it.size > MAX_SHOW_GOODS_COUNT) it.subList(
                        0,
                        MAX_SHOW_GOODS_COUNT
                    ) else brand.brandItems
                }
                adapter.submitList(brandItemList)

                rvGoods.onItemClick { _, pos, _ ->
                    adapter.currentList.getOrNull(pos)?.let {
                        pageAction.updateFavoriteItem(it)
                    }
                }
            }
        }
    }
}
