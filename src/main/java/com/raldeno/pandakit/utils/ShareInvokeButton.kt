/*
 * Lists share buttons, each with the raw string value it carries.
 */
package com.raldeno.pandakit.utils

internal enum class ShareInvokeButton(val rawValue: String) {
    TOP("top"),
    BOTTOM_TO_APP("bottom-to-app"),
    BOTTOM_TO_MINIP("bottom-to-minip"),
}
