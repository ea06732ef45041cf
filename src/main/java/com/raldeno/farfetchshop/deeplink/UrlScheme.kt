/*
 * Enumerates URL schemes, each constant carrying its scheme text.
 */
package com.raldeno.farfetchshop.deeplink

enum class UrlScheme(val scheme: String?) {
    APP("app"),
    RALDENO("raldeno"),
    RALDENO_CN("farfetchcn")
}
