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
        toString()
            .let {
                // The whole link string is cut at its last ".", so /items.aspx?q=a becomes /items
                // and loses the query too.
                it.substring(0, it.lastIndexOf("."))
            }
            .let(Uri::parse)
    } else this
}
