/*
 * Names the channels a deep link can arrive through, each with a display label, and maps a parsed
 * link type to its channel.
 */
package com.raldeno.farfetchshop.app

import android.net.Uri
import com.raldeno.farfetchshop.deeplink.DeepLinkType

enum class DeepLinkSource(val label: String) {
    EMAIL("Email"),
    URL_SCHEME("Storefront Schema"),
    ONE_LINK("OneLink"),
    DEFERRED_ONE_LINK("Deferred OneLink"),
    UNIVERSAL_LINK("Universal Link"),
    PUSH_NOTIFICATION("JPush");

    companion object {
        /**
         * Only URL_SCHEME or UNIVERSAL_LINK can come back, so the other sources must be assigned
         * by callers.
         */
        fun fromUri(uri: Uri): DeepLinkSource {
            return when (DeepLinkType.typeOf(uri)) {
                DeepLinkType.URL_SCHEME -> URL_SCHEME
                DeepLinkType.UNIVERSAL_LINK -> UNIVERSAL_LINK
            }
        }
    }
}
