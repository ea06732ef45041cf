/*
 * Picks an asset URL, preferring the requested size and otherwise taking the first non-blank
 * source; getDefaultImage turns a missing result into an empty string.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset

fun List<BWAsset>.getSource(size: BWAsset.Size = BWAsset.Size.MD) =
    firstOrNull { it.size == size }?.source
        .takeUnless { it.isNullOrBlank() }
        ?: firstOrNull { it.source.isNotBlank() }?.source

fun BWMedia?.getDefaultImage() = this?.image?.getSource() ?: ""
