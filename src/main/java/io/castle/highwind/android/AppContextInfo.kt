package io.castle.highwind.android

import android.content.Context

class AppContextInfo(val context: Context) {
    /**
     * The hash of the package name as four bytes of hex.
     */
    fun getAppId(): String = String.format("%08x", context.packageName.hashCode())
}
