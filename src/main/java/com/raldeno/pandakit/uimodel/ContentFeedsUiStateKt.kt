/*
 * Extension properties shared by the UI models: one derives an image's aspect ratio, and the other
 * maps an item's clickability to an analytics source group.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.discovery.ImageSet
import com.raldeno.pandakit.analytics.GTVModel

/**
 * Reads scale as "width:height" with each part floored at 1, so "16:9" gives about 1.78. If scale
 * is null or either part fails to parse, it divides the pixel width by the height, and it is null
 * if either is missing.
 */
internal val ImageSet.Image.aspectRatio: Float?
    get() = scale?.let {
        it.split(":").run {
            (getOrNull(0)?.toFloatOrNull()?.coerceAtLeast(minimumValue = 1f))?.let { width ->
                getOrNull(1)?.toFloatOrNull()?.coerceAtLeast(minimumValue = 1f)?.let { height ->
                    width / height
                }
            }
        }
    } ?: run {
        width?.let { width ->
            height?.let { height ->
                width.toFloat() / height.toFloat()
            }
        }
    }

val DetailClickableItem.sourceGroupDescription: GTVModel.SourceGroupDescription
    get() {
        return if (isClickable) {
            GTVModel.SourceGroupDescription.DISCOVERY_DETAIL_VIDEO
        } else {
            GTVModel.SourceGroupDescription.DISCOVERY_DETAIL_GENERAL
        }
    }
