/*
 * Detects links flagged external through any true-valued isExternal query parameter.
 */
package com.raldeno.analyticssdk

import android.net.Uri

internal fun Uri.isExternalLink(): Boolean {
    return getQueryParameters(
            BaseTrackingAwareAspect.KEY_EXTERNAL_LINK).any { it.toBoolean() }
}
