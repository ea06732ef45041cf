/*
 * Binds one ranked product row: the image, a brand or name title, the prices, a two-digit rank
 * with a highlighted top three, a wishlist toggle, and a tap that opens the product detail page.
 * Every property is set on each bind, in both branches of every choice, because a recycled holder
 * keeps the state of its previous item. The rank comes from the holder's adapter position, and the
 * favorite state is read from and written to actions.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.View
import androidx.core.view.isVisible
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.addStrikeThru
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.ProductItem
import com.raldeno.campaign.databinding.ListItemProductItemBinding
import com.raldeno.pandakit.navigations.NavigateParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.DebounceClickListener
import com.raldeno.pandakit.utils.getDisplayPriceColorRes
import com.raldeno.pandakit.utils.toPriceString

internal class ProductItemViewHolder(
    sectionIndex: Int?,
    val binding: ListItemProductItemBinding,
    actions: ItemListingActions
) : ItemListingViewHolder<ProductItem>(sectionIndex, binding.root, actions) {
    override fun bindView(uiModel: ProductItem) {
        binding.apply {
            tvNumber.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_NUMBER.description)
            tvLabel.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_LABEL.description)
            ivThumbnail.setContentDesc(BillboardContentDescription.IV_BILLBOARD_PRODUCTS_THUMBNAIL.description)
            tvSubtitle.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_DESC.description)
            tvDisplayPrice.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_PRICE.description)
            ivAddToWishList.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_WISH_LIST.description)
        }

        binding.ivThumbnail.load(uiModel.coverUrl) {
            placeholder(R.drawable.bg_fill6)
        }

        // With the brand hidden, the title carries the product name on up to two lines and the
        // subtitle is hidden. Otherwise the title is the one-line brand name and the subtitle
        // shows the product name.
        if (uiModel.shouldHideBrandName) {
            binding.tvTitle.setTextAppearance(R.style.M_Bold)
            binding.tvTitle.maxLines = 2
            binding.tvTitle.text = uiModel.productName
            binding.tvTitle.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_DESC.description)
        } else {
            binding.tvTitle.setTextAppearance(R.style.M_Bold_Latin)
            binding.tvTitle.maxLines = 1
            binding.tvTitle.text = uiModel.brandName
            binding.tvTitle.setContentDesc(BillboardContentDescription.TV_BILLBOARD_PRODUCTS_BRAND.description)
        }
        binding.tvSubtitle.isVisible = !uiModel.shouldHideBrandName
        binding.tvSubtitle.text = uiModel.productName

        // A null strike-through price passes null. Both prices are formatted with no decimal
        // digits.
        binding.tvStrikeThruPrice.setTextOrGone(uiModel.strikeThruPrice?.run {
            toPriceString(
                fractionDigits = FractionDigits.ZERO
            )
        })
        binding.tvStrikeThruPrice.addStrikeThru()
        binding.tvDisplayPrice.text = uiModel.displayPrice?.run {
            toPriceString(fractionDigits = FractionDigits.ZERO)
        }

        val colorResId = uiModel.displayPrice.getDisplayPriceColorRes(uiModel.strikeThruPrice)
        binding.tvDisplayPrice.setTextColor(colorResId.colorInt())

        // The rank is one-based and padded to two digits: position 0 shows 01, position 9 shows
        // 10, and position 99 shows 100.
        val actualIndex = bindingAdapterPosition.plus(1)
        binding.tvNumber.text = INDEX_FORMAT.format(actualIndex)

        // Positions 0 to 2, which are ranks 1 to 3, get the top icon, the label and a gold number;
        // later ranks use the text2 color.
        val isTopThreeItem = actualIndex <= TOP_ITEM_UPPER_BOUND
        binding.ivTop.isVisible = isTopThreeItem
        binding.tvLabel.isVisible = isTopThreeItem
        binding.tvNumber.setTextColor(
            if (isTopThreeItem) R.color.text_gold.colorInt() else R.color.text2.colorInt()
        )
        // This matches isTopThreeItem, set just above, so only top-three rows show billboardLabel.
        if (binding.tvLabel.isVisible) {
            binding.tvLabel.setTextOrGone(uiModel.billboardLabel)
        }

        // The selection reflects the current favorite state. The listener is replaced on every
        // bind so that it captures this item's productId.
        binding.ivAddToWishList.isSelected = actions.isFavoriteProduct(
            productId = uiModel.productId
        )
        binding.ivAddToWishList.setOnClickListener(object : DebounceClickListener() {
            override fun onDebounceClick(v: View) {
                // The icon flips first and its new state is sent as isAdd, so tapping a selected
                // icon removes the favorite.
                v.isSelected = !v.isSelected
                actions.setProductFavorite(
                    productId = uiModel.productId,
                    isAdd = v.isSelected
                )
            }
        })

        binding.root.setOnClickListener {
            // The module click is reported before navigating, and productId is the only detail
            // parameter passed.
            sendModuleClick(uiModel)
            actions.navigate(
                NavigateParameter(
                    pageName = getPageName(R.string.page_product_detail),
                    parameter = ProductDetailParameter(uiModel.productId)
                )
            )
        }
    }

    companion object {
        // format designated digits
        private const val INDEX_FORMAT = "%02d"
        /**
         * The highest one-based rank that counts as a top item.
         */
        private const val TOP_ITEM_UPPER_BOUND = 3
    }
}
