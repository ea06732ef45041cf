/*
 * Builds the navigation parameter for a size-selection screen from a product, its size variants
 * and the current variant. The companion `map` gathers the header label, cover image,
 * back-in-stock and size-guide parameters, and a dragon label. It also picks one optional notice
 * for the bar: pre-order, a return restriction, or a price difference between variants. The
 * `fulfillmentDateString` extension formats the pre-order date shown in that notice.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.utils.getDisplayDragonLabel
import com.raldeno.pandakit.utils.globalLabel
import com.raldeno.pandakit.utils.toUrlStrings
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Moshi generates the JSON adapter for this class, so every constructor property must stay
 * serializable.
 */
@JsonClass(generateAdapter = true)
data class SizeSelectParameter(
    val productId: String,
    val label: String?,
    val curVariantId: String?,
    val variants: List<MerchantSizeVariant>,
    val coverUrl: String?,
    val shouldShowMeasurement: Boolean = false,
    val buttonStyle: BottomButtonsStyle,
    val backInStock: BackInStockParameter,
    val sizeGuide: SizeGuideParameter,
    val noticeBarInfo: SizeSelectNotice?,
    var selectedSizeDesc: String? = null,
    val dragonLabel: Product.DragonLabel? = null,
) : Parameterized {
    /**
     * Computed in the body, so it is not part of the data class equality. It is null when
     * `curVariantId` is null or matches no variant.
     */
    val selectedVariant: MerchantSizeVariant? =
        variants.firstOrNull { it.variantId == curVariantId }

    companion object {
        fun map(
            product: Product,
            shouldShowMeasurement: Boolean,
            variants: List<MerchantSizeVariant>,
            curVariant: MerchantSizeVariant?,
            buttonStyle: BottomButtonsStyle = BottomButtonsStyle.DEFAULT,
        ): SizeSelectParameter {
            // Kept only when returns are explicitly unavailable; a null or true
            // `isReturnAvailable` drops the restriction.
            val returnRestriction = product.returnRestriction?.takeIf {
                it.isReturnAvailable == false
            }
            val fulfillmentDateString = product.fulfillmentDate?.let {
                it.fulfillmentDateString
            }
            val productId = product.id
            val headerLabel = product.globalLabel
            val curVariantId = curVariant?.variantId
            // Takes the first URL from `toUrlStrings`; it is null when the product has no images
            // or the list is empty.
            var coverUrl = product.images?.toUrlStrings(480)?.firstOrNull()

            val backInStock = BackInStockParameter.fromProduct(product)
            val sizeGuide = SizeGuideParameter.fromProduct(product, curVariant?.sizeVariant)

            val jurisdictionConfig = jurisdiction.countryProperty

            // Without a country property this list is empty, so `noticeLabelId` below is null and
            // the pre-order branch can't match.
            val noticeLabels = buildList {
                jurisdictionConfig?.let {
                    it.preOrderLabelId?.let(::add)
                    it.finalSaleLabelId?.let(::add)
                }
            }
            // Among labels whose id is a notice id, the lowest priority wins, and a missing
            // priority sorts last. For example, priorities 3 and null pick the label with 3.
            val noticeLabelId = product.labels
                ?.filter { noticeLabels.contains(it.id) }
                ?.minByOrNull { it.priority ?: Int.MAX_VALUE }?.id

            // Pre-order first; otherwise the return restriction, falling back to a price difference between variants.
            val noticeInfo = when {
                // If the chosen label is pre-order but the product has no fulfillment date, the
                // notice is null. It does not fall through to the restriction or price checks.
                noticeLabelId != null && noticeLabelId == jurisdiction.countryProperty?.preOrderLabelId -> fulfillmentDateString?.let {
                    SizeSelectNotice(
                        type = SizeSelectNotice.Type.PRE_ORDER,
                        desc = it
                    )
                }

                else -> {
                    val restrictionNotice = returnRestriction?.let { restriction ->
                        val safeTitle = restriction.title?.takeIf {
                            it.isNotBlank()
                        }
                        val safeDescription = restriction.description?.takeIf {
                            it.isNotBlank()
                        }
                        when {
                            // A notice needs both a non-blank title and a non-blank description;
                            // otherwise the price check below decides.
                            safeTitle == null || safeDescription == null -> null
                            else -> {
                                // Any restriction other than final sale or fashion concierge is
                                // shown as a category notice.
                                val type = when (restriction.restriction) {
                                    ReturnRestriction.Restriction.FINAL_SALE -> SizeSelectNotice.Type.FINAL_SALE
                                    ReturnRestriction.Restriction.FASHION_CONCIERGE -> SizeSelectNotice.Type.FASHION_CONCIERGE
                                    else -> SizeSelectNotice.Type.CATEGORY
                                }
                                SizeSelectNotice(type, safeTitle, safeDescription)
                            }
                        }
                    }
                    restrictionNotice ?: run {
                        // Compares every variant's text with the first one. For example, "10",
                        // "10", "12" gives true, while an empty list gives false.
                        val isPriceDiff = variants.any {
                            it.priceInclTaxesText != variants.firstOrNull()?.priceInclTaxesText
                        }
                        if (isPriceDiff) SizeSelectNotice(SizeSelectNotice.Type.PRICE_DIFF) else null
                    }
                }
            }
            val finalDragonLabel = curVariant.getDisplayDragonLabel(product.dragonLabels)
            return SizeSelectParameter(
                productId = productId,
                label = headerLabel,
                curVariantId = curVariantId,
                variants = variants,
                coverUrl = coverUrl,
                shouldShowMeasurement = shouldShowMeasurement,
                buttonStyle = buttonStyle,
                backInStock = backInStock,
                sizeGuide = sizeGuide,
                noticeBarInfo = noticeInfo,
                dragonLabel = finalDragonLabel
            )
        }
    }
}

const val SIZE_SELECTOR = "size_selector"

/**
 * Dates in a later year than now use the pattern that includes the year. Dates in the current or
 * an earlier year use the natural date pattern.
 */
val DateTime.fulfillmentDateString: String
    get() {
        val datePattern = if (this.year > DateTime.now().year) {
            DatePattern.ABBREVIATION_DATE_WITH_YEAR
        } else {
            DatePattern.NATURAL_DATE
        }
        return toString(datePattern.pattern)
    }
