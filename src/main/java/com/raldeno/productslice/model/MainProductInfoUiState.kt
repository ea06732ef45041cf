/*
 * Holds the main product-info section's state and builds it from a product and its chosen variant.
 * fromProduct uses shouldShowSizeSelector to decide on a size selector, derives the selector's
 * title, collects incentive entries, and takes labels and the incentive tip from the variant and
 * product. bannerListUiState is set only after construction.
 */
package com.raldeno.productslice.model

import android.net.Uri
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.globalLabel
import com.raldeno.productslice.ProductSlice
import com.raldeno.productslice.R
import kotlinx.coroutines.flow.Flow

internal data class MainProductInfoUiState(
    val basicInfo: BasicInfoUiState,
    val promotionLabel: String?,
    val globalLabel: String?,
    val moreStyles: List<ProductItemUiModel>,
    val tipUiModel: IncentiveTip? = null,
    val incentiveEntries: List<IncentiveEntry>,
    val uspContent: Flow<USPUiState?>,
) : PDPUiModel(PDPUiElement.MAIN_INFO) {

    /**
     * Computed once, at construction, from moreStyles.
     */
    val isMoreStylesAvailable: Boolean = moreStyles.isNotEmpty()

    /**
     * Declared in the class body, so equals, hashCode and copy ignore it, and a copy starts with
     * null.
     */
    var bannerListUiState: BannerListUiState? = null

    companion object {
        fun fromProduct(
            product: Product,
            curVariant: MerchantSizeVariant?,
            basicInfo: BasicInfoUiState,
            isInitialVariant: Boolean,
            variantsCount: Int,
            spendLevel: SpendLevel?,
            billboard: Pair<String?, String?>?,
            moreStyles: List<ProductItemUiModel>,
            uspContent: Flow<USPUiState?>
        ): MainProductInfoUiState {
            // A null isOnline counts as online; only an explicit false hides the selector.
            val showSizeSelector = shouldShowSizeSelector(curVariant, variantsCount)
                    && !product.isOutOfStock() && product.isOnline != false
            val variantsTitle = when {
                !showSizeSelector -> null
                // For the initial variant the title shows variantsCount; otherwise it shows the
                // chosen size's description, or an empty string if that is missing.
                isInitialVariant -> localizedString(R.string.product_incentive_description_size, variantsCount)
                else -> localizedString(R.string.product_incentive_title_size_selected, curVariant?.sizeVariant?.sizeDescription.orEmpty())
            }

            // The order is fixed: size selector first, then billboard. Either may be absent, which
            // can leave the list empty.
            val incentiveEntries = mutableListOf<IncentiveEntry>().apply {
                variantsTitle?.let { SizeSelector(variantsTitle) }?.let(::add)
                // The billboard is added only when both title and link are non-blank; the link
                // gains gender and title parameters if needed.
                billboard?.let { (title, link) ->
                    if (!title.isNullOrBlank() && !link.isNullOrBlank()) {
                        val url = Uri.parse(link).addedParametersIfNeeded(genderType = ProductSlice.resolveGender(product), title = title)
                        BillboardEntry(title, url)
                    } else {
                        null
                    }
                }?.let(::add)
            }.toList()

            return MainProductInfoUiState(
                basicInfo = basicInfo,
                promotionLabel = curVariant?.autoApplyPromoLabel,
                globalLabel = product.globalLabel,
                moreStyles = moreStyles,
                tipUiModel = product.generateIncentiveTip(spendLevel, curVariant?.priceInclTaxes),
                incentiveEntries = incentiveEntries,
                uspContent = uspContent,
            )
        }

        /**
         * With no variant, variantsCount 3 gives true and 1 gives false. A variant whose size is
         * not one-size gives true regardless of count, and a variant without a sizeVariant gives
         * false.
         */
        fun shouldShowSizeSelector(
            curVariant: MerchantSizeVariant?,
            variantsCount: Int
        ): Boolean {
            val curSizeVariant = curVariant?.sizeVariant
            return curSizeVariant?.isOneSize == false
                    || (curVariant == null && variantsCount > 1)
        }
    }
}
