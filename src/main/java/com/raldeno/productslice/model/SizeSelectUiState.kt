/*
 * Builds the display state for a size selection sheet from navigation parameters and the chosen
 * size description. fromParameter looks for a variant that matches the chosen size and reads
 * price, promotion, stock and label from it, falling back to the parameter's selected variant.
 * Derived properties then decide whether the label section shows and whether the price counts as
 * discounted.
 */
package com.raldeno.productslice.model

import androidx.annotation.ColorRes

import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.navigations.SizeSelectNotice
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.utils.highestPriorityLabel
import com.raldeno.productslice.R

data class SizeSelectUiState(
    val displayPrice: String?,
    @ColorRes val displayPriceColor: Int,
    val strikeThruPrice: String?,
    val scaleDescription: String?,
    val displayTag: String?,
    val selectedPromotion: String?,
    val isOneLeft: Boolean,
    val coverUrl: String?,
    val sizeGuideTextRes: Int,
    val sizePriceVariants: List<MerchantSizeVariant>,
    val buttonStyle: BottomButtonsStyle,
    val noticeBarInfo: SizeSelectNotice?,
    val dragonLabel: Product.DragonLabel?
) {
    /** The promotion of the shown size, else the product's label: what the label section shows. */
    val promoTagLabel: String? = selectedPromotion?.takeIf { it.isNotBlank() } ?: displayTag

    /**
     * Shown only when promoTagLabel has non-blank text, so a blank promotion with a null tag hides
     * the section.
     */
    val isLabelSectionVisible: Boolean = !promoTagLabel.isNullOrBlank()

    companion object {
        fun fromParameter(
            params: SizeSelectParameter,
            selectedSizeDescription: String?
        ): SizeSelectUiState {
            val variants = params.variants
            val selectedVariant = params.selectedVariant
            // The first variant in list order wins, and any one-size variant matches even when the
            // description differs.
            val matchedVariant =
                variants.find { selectedSizeDescription == it.sizeVariant.sizeDescription || it.sizeVariant.isOneSize }

            // Each price field reads the matched variant, else the selected one, so with neither
            // the prices are null and the colour falls back to text1. Without a match, isOneLeft
            // is true only if the list is non-empty and every variant is single quantity, so an
            // empty list gives false.
            return SizeSelectUiState(
                displayPrice = (matchedVariant ?: selectedVariant)?.priceInclTaxesText,
                displayPriceColor = (matchedVariant ?: selectedVariant)?.displayPriceColorRes
                    ?: R.color.text1,
                strikeThruPrice = (matchedVariant ?: selectedVariant)?.priceWithoutPromotionText,
                scaleDescription = variants.firstOrNull()?.sizeVariant?.scaleDescription,
                displayTag = params.label,
                selectedPromotion = (matchedVariant ?: selectedVariant)?.autoApplyPromoLabel,
                isOneLeft = matchedVariant?.isSingleQuantity
                    ?: (variants.isNotEmpty() && variants.all { it.isSingleQuantity }),
                coverUrl = params.coverUrl,
                sizeGuideTextRes = if (params.shouldShowMeasurement) {
                    R.string.product_pdp_viewMeasurements
                } else {
                    R.string.product_pdp_viewSizeGuide
                },
                sizePriceVariants = variants,
                buttonStyle = params.buttonStyle,
                noticeBarInfo = params.noticeBarInfo,
                dragonLabel = if (matchedVariant != null) {
                    // A matched variant with no labels gives null here rather than falling back to
                    // params.dragonLabel.
                    matchedVariant.dragonLabels?.highestPriorityLabel
                } else {
                    params.dragonLabel
                }
            )
        }
    }

    /**
     * This compares the text, so two nulls count as not discounted, while a null strike price next
     * to a shown price counts as discounted.
     */
    val isPriceDiscounted
        get() = strikeThruPrice != displayPrice
    /**
     * Unlike promoTagLabel, this is true when either value is non-blank, for example a blank
     * promotion with the tag "New".
     */
    val hasPromotionOrTag = (!selectedPromotion.isNullOrBlank() || !displayTag.isNullOrBlank())

}
