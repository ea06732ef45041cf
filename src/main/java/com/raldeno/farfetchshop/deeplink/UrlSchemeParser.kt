/*
 * Opens a link inside the app: it rewrites the link onto the app scheme with the internal
 * authority, lets each slice rewrite it in turn, and asks the current navigator to open the
 * result. When navigation returns false, a non-blank fallback query parameter from the link is
 * parsed the same way.
 */
package com.raldeno.farfetchshop.deeplink

import android.net.Uri
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.app.slices
import com.raldeno.pandakit.utils.appendExternalIfPossible

object UrlSchemeParser {
    // Moves the link onto the internal "app" scheme, lets every module slice map it, then opens it
    fun parse(original: Uri, isExternal: Boolean = false) {
        val uri = original.appendExternalIfPossible(isExternal)
        val builder = uri.buildUpon()?.scheme("app")?.authority("internal")
        var appUri = builder?.build() ?: return

        slices.forEach {
            appUri = it.parsedUri(appUri, original.toString())
        }
        // If the slices leave no path segments, nothing is opened and no fallback is tried.
        if (appUri.pathSegments.isEmpty()) {
            return
        }

        try {
            val fallback = uri.getQueryParameter("fallback")
            appUri = appUri.appendExternalIfPossible(isExternal)

            Logger.debug("URLScheme $uri $appUri")
            val navigateResult = Navigator.current.deepLink(appUri)
            navigateResult.takeIf { !it && !fallback.isNullOrBlank() }?.let {
                val fallbackUri = Uri.parse(fallback)
                // The fallback is parsed with isExternal left false.
                parse(fallbackUri)
            }
        } catch (e: Exception) {
            Logger.error("UrlSchemeParser navigate with error for $uri", e)
        }
    }
}
