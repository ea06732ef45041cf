/*
 * Derives analytics values from navigation URIs and sends GTVModel impressions.
 * sourceGroupDescription classifies a URI by page path, using the parsed search filter to split
 * listing pages into LISTING or SET. trackImpression converts the model to GTVData, turns that
 * into a map with the shared Moshi instance, and hands it to AnalyticsSdk.
 */
package com.raldeno.pandakit.analytics

import android.net.Uri
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.navigations.path
import com.raldeno.pandakit.search.build
import com.raldeno.pandakit.utils.addedParametersIfNeeded

/**
 * Quotes each entry and joins them with a comma and a space, so ["red", "blue"] becomes "red",
 * "blue" with both quote pairs kept; an empty list gives an empty string.
 */
private fun getDescription(array: List<String>): String {
    return array.joinToString(
        separator = ", ",
        transform = { "\"$it\"" }
    )
}

val Uri?.sourceGroupDescription: GTVModel.SourceGroupDescription
    get() = when {
        this == null -> {
            GTVModel.SourceGroupDescription.OTHERS
        }
        // The exact path comparisons come before the segment search, so a URI that matches a page
        // path is never classified as PDP.
        this.path == R.string.page_listing.path -> {
            // Query parameters without a value read as "".
            val parameters: Map<String, String> = this.addedParametersIfNeeded().queryParameters
            val map =
                SearchFilter.build(parameters.toMutableMap()).toBuilder()
            map.getTargetFields()
        }
        this.path == R.string.page_panda_web.path -> {
            GTVModel.SourceGroupDescription.CONTENT
        }
        this.pathSegments.contains(
            R.string.page_product_detail.pageName
        ) -> {
            GTVModel.SourceGroupDescription.PDP
        }
        else -> {
            GTVModel.SourceGroupDescription.OTHERS
        }
    }

/**
 * Returns LISTING when the builder has no filter or the filter's sets is null, and SET whenever
 * sets is non-null, even if it is empty.
 */
private fun SearchFilter.Builder.getTargetFields(): GTVModel.SourceGroupDescription =
    filter?.toBuilder()?.let {
        if (it.sets == null) {
            GTVModel.SourceGroupDescription.LISTING
        } else {
            GTVModel.SourceGroupDescription.SET
        }
    } ?: GTVModel.SourceGroupDescription.LISTING


fun GTVModel.trackImpression() {
    val data = this.toGTVData()
    // If the JSON value is not a map, the cast yields null and data is sent as null;
    // filteredSuppliers is every Supplier entry except OMNI_TRACKING.
    AnalyticsSdk.trackEvent(
        event = OmniTracking.EventName.PAGE_ACTION.value,
        data = moshi.adapter(GTVData::class.java).toJsonValue(data) as? Map<String, Any>,
        filteredSuppliers = Supplier.entries.toSet() - Supplier.OMNI_TRACKING,
    )
}
