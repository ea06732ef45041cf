package com.raldeno.pandakit.utils

import android.net.Uri
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.search.build
import java.util.Locale

object SearchFilterUtil {

    private const val PRE_ORDER_LABEL = "pre-order"

    /**
     * Parse SearchFilter from Uri
     */
    fun parseFilterFromUri(uri: Uri): SearchFilter? {
        // Only the listing page path yields a filter; every other path returns null.
        return if (uri.path == "/${R.string.page_listing.pageName}") {
            // The pre-order match below ignores case, so values are kept as given in the link;
            // a parameter with no value becomes an empty string.
            val map = uri.queryParameters
            SearchFilter.build(appendCountryLabel(map))
        } else {
            null
        }
    }

    /**
     * Parse SearchFilter from deep link
     */
    fun parseFilterFromDeepLink(deepLink: String): SearchFilter? {
        val uri = Uri.parse(deepLink)
        return parseFilterFromUri(uri)
    }


    /**
     * When pre-order label is passed in the query parameters of a deep link,
     * it is replaced by the pre-order label id of the current jurisdiction, if there is one.
     */
    private fun appendCountryLabel(queryParameter: Map<String, String>): Map<String, String> {
        val key = SearchResult.Facet.Type.LABELS.name.lowercase(Locale.ROOT)
        if (queryParameter[key].equals(PRE_ORDER_LABEL, ignoreCase = true)) {
            val preOrderLabelId = jurisdiction.countryProperty?.preOrderLabelId
            // With no pre-order id for the jurisdiction, the literal label is kept as is.
            if (preOrderLabelId != null) {
                // Copied so the map passed in is left unchanged.
                val newParams = queryParameter.toMutableMap()
                newParams[SearchResult.Facet.Type.LABELS.name.lowercase(Locale.ROOT)] =
                    preOrderLabelId
                return newParams
            }
        }
        return queryParameter
    }

}
