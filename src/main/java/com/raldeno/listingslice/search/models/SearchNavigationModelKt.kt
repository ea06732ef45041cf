/*
 * Opens the page for a search view action by dispatching on its navigation model. For listings and
 * deep links, it first builds a search tracking parameter from the action, whether the user typed
 * and the search text. A listing gets that parameter set on its parameter object, while a deep
 * link gets it serialized to JSON with Moshi and appended as a query parameter. A product detail
 * opens with only its product id.
 */
@file:JvmName("SearchNavigationModelKt")

package com.raldeno.listingslice.search.models

import android.net.Uri
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.listingslice.search.analytics.toSearchTrackingParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.SearchTrackingParameter
import com.raldeno.pandakit.utils.addedParametersIfNeeded

fun Navigator.navigate(
    viewAction: SearchViewActionModel.HandleNavigation,
    hasUserTyped: Boolean,
    searchText: String?,
) {
    val searchModel = viewAction.navigationModel
    val genderType = viewAction.genderType
    // The action's title becomes the listing page title and the title given to
    // addedParametersIfNeeded for deep links.
    val addedParams = viewAction.title

    when (searchModel) {
        is SearchNavigationModel.ProductListing -> {
            val parameter = searchModel.parameter

            // This assigns to the parameter instance held by the model, so each navigation
            // overwrites the tracking left by an earlier one.
            parameter.searchTrackingParameter = viewAction.toSearchTrackingParameter(
                hasUserTyped,
                searchText,
            )

            navigate(
                pageName = "listing",
                parameter = parameter,
                title = addedParams,
            )
        }

        is SearchNavigationModel.DeepLink -> {
            // Gender and title are applied before the tracking parameter is appended to the
            // resulting URI.
            val uri = Uri.parse(searchModel.url).addedParametersIfNeeded(genderType, title = addedParams)
            val searchTrackingParameter = viewAction.toSearchTrackingParameter(
                hasUserTyped,
                searchText,
            )
            // Deep links open through openUri called on the Navigator type rather than the
            // receiver, with the tracking object sent as one JSON-encoded query value.
            Navigator.openUri(
                uri.appendParameter(
                    mapOf(
                        "searchTrackingParameter" to
                            moshi.adapter(SearchTrackingParameter::class.java).toJson(searchTrackingParameter),
                    ),
                ),
            )
        }

        is SearchNavigationModel.ProductDetail -> {
            // Product detail gets neither a tracking parameter nor a title.
            navigate(
                pageName = "productdetail",
                parameter = ProductDetailParameter(productId = searchModel.productId),
            )
        }
    }
}
