/*
 * Builds the size-guide data for a product's live model, or null when the model photo, the product
 * size or any usable measurement is missing. Measurements from the product's live model are
 * matched to the dimension enum, ordered by that enum, and rendered into one multi-line string.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.Measurement
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.SizeGuideParameter.LiveModelUIModel

val Product.liveModelUI: LiveModelUIModel?
    get() {
        // When several images have the model order, the last one in the list is used.
        val liveModelImage = images?.lastOrNull { it.order == IMAGE_WITH_MODEL_ORDER }?.url
        val productSize = productSize
        val liveModelMeasurements = getLiveModelMeasurements()

        return if (
            liveModelImage == null ||
            productSize == null ||
            liveModelMeasurements.isNullOrEmpty()
        ) {
            null
        } else {
            LiveModelUIModel(
                coverUrl = liveModelImage,
                wearing = productSize,
                measurements = liveModelMeasurements
            )
        }
    }

/**
 * A measurement whose uppercased description matches no enum constant makes valueOf throw and is
 * dropped. Lines follow the enum's declaration order, not the input order, and are joined with the
 * platform line separator.
 */
private fun Product.getLiveModelMeasurements(): String? {
    return liveModel?.measurements.orEmpty()
        .mapNotNull { measurement ->
            try {
                LiveModelUIModel.MeasurementDimension.valueOf(measurement.description.uppercase()) to measurement
            } catch (e: Exception) {
                null
            }
        }.sortedBy { it.first.ordinal }
        .joinToString(separator = System.lineSeparator()) {
            it.getMeasurementString()
        }
}

/**
 * Produces the localized dimension label, then the value and a space. The localized centimeter
 * text is appended only when the unit is exactly "cm" (case-sensitive); any other unit gets no
 * suffix.
 */
private fun Pair<LiveModelUIModel.MeasurementDimension, Measurement>.getMeasurementString(): String {
    return "${
        localizedString(
            first.stringRes,
        )
    }${this.second.value} ${if (this.second.unit == KEY_CM) localizedString(R.string.pandakit_pdp_view_size_guide_and_model_info_centimeter) else ""}"
}

private const val KEY_CM = "cm"
const val IMAGE_WITH_MODEL_ORDER = 2
