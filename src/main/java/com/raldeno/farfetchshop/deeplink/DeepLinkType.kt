/*
 * Classifies a deep link by its scheme, compared case-insensitively. The app's own three URL
 * schemes mean URL_SCHEME, and anything else, including web schemes or a missing scheme, is
 * treated as a universal link.
 */
package com.raldeno.farfetchshop.deeplink

import android.net.Uri
import java.util.Locale

enum class DeepLinkType {
    URL_SCHEME,
    UNIVERSAL_LINK;

    companion object {
        fun typeOf(uri: Uri): DeepLinkType {
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            return if (scheme == UrlScheme.APP.scheme
                || scheme == UrlScheme.RALDENO.scheme
                || scheme == UrlScheme.RALDENO_CN.scheme
            ) {
                URL_SCHEME
            } else {
                UNIVERSAL_LINK
            }
        }
    }
}
