/*
 * Builds the detail-section UI model for a product page from a Product, the chosen size variant
 * and a prebuilt fitting model. The companion's create calls private extensions, each turning one
 * part of the product into display text: the rich-text detail description, a legacy
 * short-plus-long description, highlight bullets, a filtered list of labelled info rows, and a
 * size-guide label led by a ruler icon span. No helper keeps state between calls; each one reads
 * only the product or list it is called on.
 */
package com.raldeno.productslice.model

import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import com.raldeno.appkit.ui.utils.VerticalCenterImageSpan
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.RichText
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.appservice.models.RichText.Companion.collectByType
import com.raldeno.pandakit.utils.bulletPoints
import com.raldeno.pandakit.utils.liveModelUI
import com.raldeno.productslice.R

/**
 * Each productDetailKeyValue entry pairs a string resource ID for the label with either a
 * non-empty String or a Pair of text and disclaimer; productInfo drops every other kind of value.
 */
data class DetailIntoUiModel(
    val productId: String,
    val productDescription: String?,
    val legacyProductDescription: String?,
    val productHighLights: CharSequence?,
    val productDetailKeyValue: List<Pair<Int, Any?>>,
    val sizeGuideBtnText: CharSequence,
    val fittingAndMeasurementUIModel: FittingAndMeasurementUIModel?
) : PDPUiModel(PDPUiElement.DETAIL) {
    companion object {
        fun create(
            product: Product,
            curVariant: MerchantSizeVariant?,
            fittingAndMeasurementUIModel: FittingAndMeasurementUIModel?
        ): DetailIntoUiModel {
            return DetailIntoUiModel(
                productId = product.id,
                productDescription = product.detailedDescriptionText(),
                legacyProductDescription = product.legacyDescriptionText(),
                productDetailKeyValue = product.productInfo(curVariant?.country.orEmpty()),
                productHighLights = product.highlights?.textValues()?.bulletPoints,
                sizeGuideBtnText = product.sizeGuideText(),
                fittingAndMeasurementUIModel = fittingAndMeasurementUIModel
            )
        }

        /**
         * Care instructions are joined with single spaces, in list order.
         */
        private fun List<Product.Care>.careString(): String = map { it.instruction }.joinToString(separator = " ")

        /**
         * Only colors whose tags include KEY_COLOR contribute a name.
         */
        private fun List<Product.Color>.colorString(): String = filter {
            it.tags?.contains(KEY_COLOR) == true
        }.map { color -> color.color?.name }.joinToString(separator = " ")

        /**
         * Maps a composition part key to its localized label. Any other key gives null, so
         * compositionsString writes that group's materials with no label prefix.
         */
        private fun String.compositionPartString(): String? {
            return when (this) {
                KEY_LINING -> R.string.product_pdp_liningComposition
                KEY_BODY -> R.string.product_pdp_body_composition
                KEY_SOLE -> R.string.product_pdp_soleComposition
                KEY_OUTER -> R.string.product_pdp_outerComposition
                else -> null
            }?.let { localizedString(it) }
        }

        /**
         * Groups compositions by part, with parts in first-seen order, and uses full-width commas
         * between groups and between materials. Example: LINING silk "100" and BODY wool "" give
         * "<lining label>：silk 100%，<body label>：wool ".
         */
        private fun List<Product.Composition>.compositionsString(): String =
            groupBy { it.productPart }
                .entries
                .joinToString("，") { (part, compositions) ->
                    buildString {
                        part?.compositionPartString()?.let { append(it).append("：") }
                        append(
                            compositions.joinToString("，") {
                                buildString {
                                    append(it.material).append(" ")
                                    // A null or blank percentage leaves out the number and the %
                                    // sign, but the space after the material stays.
                                    it.value?.takeIf { v -> v.isNotBlank() }?.let { v ->
                                        append(v).append("%")
                                    }
                                }
                            }
                        )
                    }
                }

        private fun Product.detailedDescriptionText(): String? {
            // Null detailDescriptions gives null, but an empty list gives an empty string.
            val originalDescription = detailDescriptions?.textValues() ?: return null
            return originalDescription.joinToString(separator = System.lineSeparator())
        }

        /**
         * A blank description gives null even when a short description exists. The short
         * description is only put in front, on its own line, when both are present.
         */
        private fun Product.legacyDescriptionText(): String? {
            return if (description.isNullOrBlank()) {
                null
            } else {
                if (shortDescription.isNullOrBlank()) {
                    description
                } else {
                    buildString {
                        append(shortDescription)
                        append("\n")
                        append(description)
                    }
                }
            }
        }


        /**
         * Rows are added in a fixed order: ship-from, brand style ID, designer color, material,
         * care. Example: shippingFrom "IT" gives the delivery template text followed directly by
         * "IT".
         */
        private fun Product.productInfo(shippingFrom: String): List<Pair<Int, Any?>> {
            val list = mutableListOf<Pair<Int, Any?>>()
            if (shippingFrom.isNotBlank()) {
                val value =
                    localizedString(R.string.product_product_info_value_delivery_template)
                        .plus(shippingFrom)
                list.add(R.string.product_product_info_key_shipfrom_new to value)
            }
            list.add(
                R.string.product_product_info_key_brand_style_id_new to brandStyleId
            )
            list.add(
                R.string.product_product_info_key_designer_color_new to
                        colors?.colorString()
            )

            // Material and care rows hold a Pair of the joined text and its disclaimer, so the
            // final filter keeps them even if the disclaimer is null.
            if (compositions.isNullOrEmpty().not()) {
                val value = compositions?.compositionsString() to compositionDisclaimer
                list.add(R.string.product_product_info_key_material_new to value)
            }
            if (care.isNullOrEmpty().not()) {
                val value = care?.careString() to washingCareDisclaimer
                list.add(R.string.product_product_info_key_care_new to value)
            }
            // Any value that is not a non-empty String or a Pair is dropped, so a null brand style
            // ID or empty color text removes that row.
            return list.filter {
                val v = it.second
                (v is String && v.isNotEmpty()) || v is Pair<*, *>
            }
        }

        /**
         * The title depends on whether liveModelUI is set for this product.
         */
        private fun Product.sizeGuideText(): SpannableStringBuilder {
            val title = localizedString(
                if (liveModelUI != null) {
                    R.string.pandakit_pdp_view_size_guide_and_model_info
                } else {
                    R.string.product_pdp_viewSizeGuide
                }
            )

            return SpannableStringBuilder(title).apply {
                val margin = R.dimen.spacing_XS_PLUS.dimen()
                // The inset adds the margin on the right side only, so the bounds are icon size
                // plus margin wide and icon size tall.
                val icon = R.drawable.ic_ruler.drawable().let { icon ->
                    InsetDrawable(icon, 0, 0, margin, 0).also {
                        val size = R.dimen.icon_size_xs.dimen()
                        it.setBounds(0, 0, size + margin, size)
                    }
                }
                // The leading space is the character the image span covers at range [0, 1), so the
                // icon sits before the title.
                insert(0, " ")
                setSpan(
                    VerticalCenterImageSpan(icon),
                    0,
                    1,
                    android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * collectByType gathers the TYPE_TEXT nodes of every rich text into one list. Their values
         * are then mapped, with null becoming an empty string.
         */
        private fun List<RichText>.textValues() =
            mutableListOf<RichText>().also { list -> forEach { it.collectByType(TYPE_TEXT, list) } }.map { it.value.orEmpty() }


        private const val KEY_LINING = "LINING"
        private const val KEY_BODY = "BODY"
        private const val KEY_SOLE = "SOLE"
        private const val KEY_OUTER = "OUTER"
        private const val KEY_COLOR = "DesignerColor"
        private const val TYPE_TEXT = "text"
    }
}
