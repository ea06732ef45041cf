/*
 * Renders one available bag product into a row that mixes classic views with embedded Compose
 * content. bindItem first runs the base bind, then casts the item to ProductItem and fills the row
 * in fixed steps: basic fields and prices, click listeners, the count widget, the dragon label,
 * and content descriptions. User actions are handed to the shared BagItemActions, except the
 * product-image tap, which navigates to product detail. The promotion label's style comes from a
 * StateFlow that all rows share, so a new style reaches every bound row without rebinding.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.addStrikeThru
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.increaseTouchArea
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.views.CountView
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.product.DragonLabel
import com.raldeno.pandakit.product.LabelSection
import kotlinx.coroutines.flow.StateFlow

/**
 * View holder that is responsible for controlling behaviours of available product items in Bag product list.
 * It also binds Jetpack Compose components into ui.
 */
open class BagItemViewHolder(
    private val binding: ListItemBagBinding,
    private val bagItemActions: BagItemActions,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : BaseBagViewHolder(binding.root) {

    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        super.bindItem(view, item, position)
        (item as ProductItem).run {
            bindBasicFields()
            bindListener()
            bindPromotion()
            bindDragonLabel()
            bindContentDescriptions(binding)
        }
    }

    private fun ProductItem.bindBasicFields() {
        binding.run {
            root.tag = itemId
            productImage.load(this@bindBasicFields.imageUrl)
            brandName.text = this@bindBasicFields.brandName
            productName.text = this@bindBasicFields.productName
            // ProductItem also has a productId (used in bindListener), so the qualifier makes sure
            // the TextView is the target.
            this@BagItemViewHolder.binding.productId.text = this@bindBasicFields.productIdStr
            ctaSize.run {
                setOnClickListener {
                    bagItemActions.showSizeSelectDialog(itemId)
                }
                setTextOrGone(this@bindBasicFields.sizeLabel)
                // This runs after setTextOrGone, so showSizeBtn has the final say on visibility
                // even when a size label is present.
                visibility = if (this@bindBasicFields.showSizeBtn) {
                    View.VISIBLE
                } else View.GONE
            }
            val cv = binding.composeView
            cv.isVisible = hasPromotion
            cv.setContent {
                // Collection only runs while the lifecycle is at least STARTED, so hidden rows
                // stop collecting the shared style flow.
                val style = promoStyleFlow.collectAsStateWithLifecycle()
                LabelSection(
                    label = promotionLabel,
                    style = remember(style) { { style.value } },
                    globalLabels = globalLabel
                )
            }

            tagOneLeft.isVisible = this@bindBasicFields.isOneLeft
            nonReturnable.setTextOrGone(this@bindBasicFields.returnDescription)
            itemStrikeThruPrice.setTextOrGone(this@bindBasicFields.strikeThruPrice)
            itemDisplayPrice.text = this@bindBasicFields.displayPrice
            itemDisplayPrice.setTextColor(this@bindBasicFields.displayPriceColor.colorInt())
            itemStrikeThruPrice.addStrikeThru()
            // This overrides the visibility set above: the old price is shown only when it differs
            // from the display price, e.g. "$10" against "$10" stays hidden.
            itemStrikeThruPrice.isVisible = this@bindBasicFields.strikeThruPrice != null
                    && this@bindBasicFields.strikeThruPrice != this@bindBasicFields.displayPrice
            discountedPrice.setTextOrGone(this@bindBasicFields.discountedPrice)
            // Must run after discountedPrice is bound, because both this line and the next read
            // its visibility.
            discountedPriceTitle.isVisible = discountedPrice.isVisible
            // The drop-down price shows only when there is no discounted price and dropDownPrice
            // is not blank, so the two never appear together.
            dropDown.isVisible = !discountedPrice.isVisible &&
                    !this@bindBasicFields.dropDownPrice.isNullOrBlank()
            dropDown.text = this@bindBasicFields.dropDownPrice
        }
    }

    private fun ProductItem.bindPromotion() {
        binding.composeCount.setContent {
            // CountView gets the whole item together with the actions and draws its content from
            // them.
            CountView(this, bagItemActions)
        }
    }

    private fun ProductItem.bindDragonLabel() {
        binding.run {
            composeDragonLabel.isVisible = hasDragonLabel

            // When dragonLabel is null the Compose content is not reset, so visibility depends
            // only on hasDragonLabel.
            dragonLabel?.let {
                composeDragonLabel.setContent {
                    DragonLabel(
                        modifier = Modifier.fillMaxWidth(),
                        dragonLabel = it
                    ) {
                        // Only the first contextual message is forwarded; a null or empty list
                        // makes the click do nothing.
                        it.contextualMessages?.firstOrNull()?.let { message -> bagItemActions.onContextualMessageClick(message) }
                    }
                }
            }
        }
    }

    private fun ProductItem.bindListener() {
        binding.apply {
            // The checked state is reset from the model on every bind, and a tap passes the whole
            // item to onItemSelect.
            checkbox.isChecked = this@bindListener.isSelected
            checkbox.setOnClickListener {
                bagItemActions.onItemSelect(this@bindListener)
            }
            checkbox.increaseTouchArea(dimen(R.dimen.spacing_S))
            productImage.setOnClickListener {
                // Without a productId the tap does nothing; otherwise the item's merchantId goes
                // along as the context merchant.
                this@bindListener.productId?.let { productId ->
                    root.navigator.navigate(
                        pageName = R.string.page_product_detail.pageName,
                        parameter = ProductDetailParameter(productId, contextMerchantId = merchantId)
                    )
                }
            }
            removeIcon.setOnClickListener {
                bagItemActions.onItemClick(this@bindListener)
            }
        }
    }

    /**
     * Pairs each automation-visible view with its BagContentDescription value; the Compose hosts
     * get no description here.
     */
    private fun bindContentDescriptions(binding: ListItemBagBinding) {
        listOf(
            binding.productImage to BagContentDescription.IV_PRODUCT,
            binding.ctaSize to BagContentDescription.TV_SIZE_CHANGER,
            binding.checkbox to BagContentDescription.CHK_ITEM,
            binding.removeIcon to BagContentDescription.IV_REMOVE,
            binding.productId to BagContentDescription.TV_PRODUCT_ID,
            binding.brandName to BagContentDescription.TV_BRAND_NAME,
            binding.productName to BagContentDescription.TV_PRODUCT_NAME,
            binding.tagOneLeft to BagContentDescription.TV_TAG_ONE_LEFT,
            binding.nonReturnable to BagContentDescription.TV_TAG_NON_RETURNABLE,
            binding.itemDisplayPrice to BagContentDescription.TV_PRICE,
            binding.itemStrikeThruPrice to BagContentDescription.TV_ORIGINAL_PRICE,
            binding.discountedPrice to BagContentDescription.TV_DISCOUNTED_PRICE,
        ).forEach { (view, description) ->
            view.setContentDesc(description.value)
        }
    }
}
