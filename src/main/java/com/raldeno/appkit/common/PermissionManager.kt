/*
 * Adds a Context extension that reports whether a runtime permission is currently granted to the
 * app.
 */
package com.raldeno.appkit.common

import android.content.Context
import android.content.pm.PackageManager

fun Context.checkPermissionGranted(permission: String): Boolean {
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
