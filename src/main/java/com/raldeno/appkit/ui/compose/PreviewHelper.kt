/*
 * Initializes AppKit for Compose previews with a fixed configuration built from the preview's
 * context, and isInComposeInspectorMode recognizes that setup by its app name.
 */
package com.raldeno.appkit.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import com.raldeno.appkit.common.AppConfigurable
import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.common.appConfig

private const val INSPECTION_MODE_NAME = "Panda Compose Inspector"

@Composable
fun PreviewHelper() {
    // Throws outside inspection mode, so this configuration is only installed while a preview
    // renders.
    if (!LocalInspectionMode.current) throw Exception("PreviewHelper can only be used in @Preview Compose function")
    val composeContext = LocalContext.current
    AppKit.init(object : AppConfigurable {
        override val context: Context
            get() = composeContext
        override val appVersion: String
            get() = "1"
        override val appName: String
            get() = INSPECTION_MODE_NAME

    })
}

/**
 * True only when the configured app name equals the preview name that PreviewHelper supplies.
 */
fun isInComposeInspectorMode() = appConfig.appName == INSPECTION_MODE_NAME
