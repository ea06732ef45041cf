package com.raldeno.pandakit.navigations

import androidx.annotation.StringRes
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.liveModelUI
import com.squareup.moshi.JsonClass

/**
 * @param productId ID of the product.
 * @param brandId ID of the product's brand.
 * @param categories The categories of the current product.
 * @param sizeScaleId Id of the size scale of the selected size variant.
 * @param liveModel Live model information
 */
@JsonClass(generateAdapter = true)
data class SizeGuideParameter(
    val productId: String,
    val brandId: String?,
    val categories: List<Category>,
    val sizeScaleId: String?,
    val liveModel: LiveModelUIModel?,
) : Parameterized {

    companion object {
        /**
         * A product without categories yields an empty list, since `categories` cannot be null;
         * `sizeScaleId` is null when no size variant is selected.
         */
        fun fromProduct(product: Product, curSizeVariant: SizeVariant?): SizeGuideParameter {
            return SizeGuideParameter(
                productId = product.id,
                brandId = product.brandId,
                categories = product.categories ?: emptyList(),
                sizeScaleId = curSizeVariant?.scale,
                liveModel = product.liveModelUI
            )
        }
    }

    /**
     * All three fields are non-null, so parsing rejects a live model whose cover, wearing or
     * measurements entry is missing or null.
     */
    @JsonClass(generateAdapter = true)
    data class LiveModelUIModel(
        val coverUrl: String,
        val wearing: String,
        val measurements: String
    ) {

        /**
         * Each dimension carries the string resource shown as its label.
         */
        enum class MeasurementDimension(
            @StringRes
            val stringRes: Int,
        ) {
            HEIGHT(R.string.pandakit_pdp_view_size_guide_and_model_info_hight),
            BUST(R.string.pandakit_pdp_view_size_guide_and_model_info_chest_circumference),
            HIPS(R.string.pandakit_pdp_view_size_guide_and_model_info_hip_circumference),
            WAIST(R.string.pandakit_pdp_view_size_guide_and_model_info_waist_circumference)
        }
    }
}
