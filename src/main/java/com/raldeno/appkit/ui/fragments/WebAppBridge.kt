/*
 * Abstract base holding a Context; subclasses implement postMessage, which @JavascriptInterface
 * lets WebView JavaScript call.
 */
package com.raldeno.appkit.ui.fragments

import android.content.Context
import android.webkit.JavascriptInterface

abstract class WebAppBridge(
    open val context: Context
) {
    @JavascriptInterface
    abstract fun postMessage(
        message: String,
        jsFuncName: String? = null
    )
}
