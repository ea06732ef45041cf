/*
 * Shows a one-time explanation dialog on a fragment before SMS permissions are requested. A flag
 * persisted in KeyValueStore records that the dialog was shown. needShowSmsPermissionDialog
 * combines that flag with the READ_SMS permission status and PackageUtil.isHMT.
 * showSmsPermissionExplanationDialog sets the flag and then displays a two-button PromptFragment.
 * Agreeing requests RECEIVE_SMS and READ_SMS and runs onPermissionRequested from the permission
 * callback; disagreeing dismisses the prompt and runs onRejected.
 */
package com.raldeno.loginslice.utils

import android.Manifest
import android.view.View
import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.PermissionStatus
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.loginslice.R
import com.raldeno.pandakit.utils.PackageUtil

/** Whether the SMS permission explanation dialog has already been shown. */
var KeyValueStore.hasSmsPermissionRequested by KeyValueStoreDelegate<Boolean?>()

/**
 * True only if READ_SMS was never asked, the explanation was never shown, and PackageUtil.isHMT
 * is false.
 */
val <T : ViewBinding> BaseFragment<T>.needShowSmsPermissionDialog: Boolean
    get() = permissionStatus(Manifest.permission.READ_SMS) == PermissionStatus.HAVE_NOT_ASKED && KeyValueStore.hasSmsPermissionRequested != true && !PackageUtil.isHMT

/** Explains why SMS access is needed and requests the permission if the user agrees. */
fun <T : ViewBinding> BaseFragment<T>.showSmsPermissionExplanationDialog(
    onPermissionRequested: (() -> Unit)? = null,
    onRejected: (() -> Unit)? = null,
) {
    // The flag is set before the prompt appears, so needShowSmsPermissionDialog stays false
    // afterwards whichever button is pressed, or if neither is.
    KeyValueStore.hasSmsPermissionRequested = true

    PromptFragment
        .create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.login_message_permission_request_reminder
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_agree
            negativeBtnRes = R.string.pandakit_permission_disagree
        }
        .apply {
            positiveClickListener = View.OnClickListener {
                // The qualified receiver targets the fragment, not the PromptFragment whose apply
                // block creates this listener.
                this@showSmsPermissionExplanationDialog.requestPermission(
                    arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),
                ) {
                    onPermissionRequested?.invoke()
                }
                // The prompt is dismissed right after the request is issued, without waiting for
                // its result callback.
                dismissAllowingStateLoss()
            }
            negativeClickListener = View.OnClickListener {
                dismissAllowingStateLoss()
                onRejected?.invoke()
            }
        }
        .showSafely()
}
