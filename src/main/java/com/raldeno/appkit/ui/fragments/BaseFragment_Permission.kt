/*
 * Fragment extensions that classify a runtime permission, open the app's system settings page and
 * request permissions with a result callback. permissionStatus checks in order: granted, then
 * rationale, then whether the permission appears in the stored requestedPermissions set. Only that
 * set tells a permission that was denied with no rationale apart from one that was never asked.
 * requestPermission hands the callback to setPermissionCallback before asking with
 * PERMISSION_RESULT_CODE.
 */
package com.raldeno.appkit.ui.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

const val PERMISSION_RESULT_CODE = 10001

const val SETTINGS_RESULT_CODE = 10002

var KeyValueStore.requestedPermissions: Set<String>? by KeyValueStoreDelegate()

fun <T : ViewBinding> BaseFragment<T>.permissionStatus(permission: String): PermissionStatus {
    return when {
        appCompatActivity?.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED -> {
            PermissionStatus.GRANTED
        }
        shouldShowRequestPermissionRationale(permission) -> {
            PermissionStatus.DENIED_SHOULD_SHOW_RATIONALE
        }
        KeyValueStore.requestedPermissions?.contains(permission) == true -> {
            PermissionStatus.DENIED_NO_ASKING_AGAIN
        }
        else -> PermissionStatus.HAVE_NOT_ASKED
    }
}

fun <T : ViewBinding> BaseFragment<T>.redirectToSettings() {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${appCompatActivity?.packageName}")
    )
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    appCompatActivity?.startActivityForResult(intent, SETTINGS_RESULT_CODE)
}

fun <T : ViewBinding> BaseFragment<T>.requestPermission(
    permissions: Array<String>,
    result: ((Map<String, PermissionStatus>?) -> Unit)? = null
) {
    // An empty array skips the system request and passes null to the callback at once.
    if (permissions.isEmpty()) {
        result?.invoke(null)
        return
    }
    setPermissionCallback(result)
    requestPermissions(permissions, PERMISSION_RESULT_CODE)
}
