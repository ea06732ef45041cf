@file:JvmName("UniversalLinkParserKt")

package com.raldeno.farfetchshop.deeplink

import android.net.Uri

/**
 * Segments are lower-cased, so path matching is case-insensitive. When the flag is set, a first
 * segment equal to "/" is dropped.
 */
internal fun Uri.countedPathSegments(excludingLeadingBackslash: Boolean = true): Counted<String> {
    if (excludingLeadingBackslash
        && pathSegments.isNotEmpty()
        && pathSegments.first() == "/"
    ) {
        return pathSegments.drop(1).map { it.lowercase() }.let(Counted.Companion::of)
    }

    return pathSegments.map { it.lowercase() }.let(Counted.Companion::of)
}

/**
 * Only a dot in the last path segment counts as an extension.
 */
internal fun Uri.deletePathExtension(): Uri {
    val hasExtension = pathSegments.lastOrNull()?.contains(".") == true
    return if (hasExtension) {
        // Only the path is cut at its last ".", so /items.aspx?q=a.b becomes /items?q=a.b and
        // keeps its query and fragment.
        buildUpon().encodedPath(encodedPath?.substringBeforeLast(".")).build()
    } else this
}
