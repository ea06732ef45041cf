/*
 * Fills one goods cell with its product image, tinted with the background fill color, and with the
 * item's name. Both views are tagged with content descriptions.
 */
package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.ItemPreferenceSingleGoodsBinding
import com.raldeno.accountslice.models.BrandItemUIModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.applyBlendColor
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load

class PreferenceBrandSingleGoodsVH(private val binding: ItemPreferenceSingleGoodsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: BrandItemUIModel) {
        // Every field is set on each bind, so a recycled cell keeps nothing from the item it
        // showed before.
        binding.ivGoods.load(item.imgUrl)
        binding.ivGoods.applyBlendColor(colorInt(R.color.fill_background))
        binding.ivGoods.setContentDesc(AccountContentDescription.IV_BRAND_CARD_PRODUCT.value)
        binding.tvName.text = item.name
        binding.tvName.setContentDesc(AccountContentDescription.TV_BRAND_CARD_TITLE.value)
    }
}
