/*
 * Holds the optional share id and simple-page flag passed to the discovery detail screen.
 */
package com.raldeno.pandakit.navigations

import android.net.Uri
import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscoveryDetailParameter(
    val shareId: String? = null,
    val isSimplePage: Boolean = false,
) : Parameterized {
    companion object {
        private const val KEY_SIMPLE_PAGE = "isSimplePage"
        /**
         * Reads the shareID query key; the flag is true only for "true" in any letter case, so a
         * missing flag or "1" gives false.
         */
        fun fromUri(uri: Uri) = DiscoveryDetailParameter(
            uri.getQueryParameter("shareID"),
            uri.getQueryParameter(KEY_SIMPLE_PAGE).toBoolean(),
        )
    }
}
