/*
 * Extension functions on Context for two user actions: copying text to the system clipboard with
 * an optional toast, and asking for confirmation before opening a Uri outside the app. The
 * dialog's Yes handler first tries a browser-only intent and falls back to
 * Navigator.current.navigateToWeb when starting it throws.
 */
package com.raldeno.pandakit.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appkit.utils.showToast
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.setContentDescription

private const val CLIPBOARD_LABEL = "Raldeno"

fun Context.addTextToClipBoard(
    text: String,
    label: String = CLIPBOARD_LABEL,
    @StringRes succeedToast: Int? = R.string.pandakit_csWechatSlideUpButtonSuccess,
    onShowToast: (Int) -> Unit = { showToast(it) }
) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))

    // Passing null for succeedToast copies silently; otherwise the resource id goes to
    // onShowToast, which by default calls showToast.
    succeedToast?.let { onShowToast(it) }
}

/**
 * 离开app跳转网页
 */
fun Context.leaveAppThenGo(uri: Uri) {
    val dialog =
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setMessage(localizedString(R.string.appkit_leave_app))
            .setNegativeButton(
                localizedString(R.string.appkit_cancel).boldSpan(),
                null
            )
            .setPositiveButton(
                localizedString(R.string.appkit_yes).boldSpan()
            ) { _, _ ->
                val selector = Intent(Intent.ACTION_MAIN)
                selector.addCategory(Intent.CATEGORY_APP_BROWSER)
                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                // The selector makes resolution consider only activities in the browser category,
                // while the ACTION_VIEW intent carrying the Uri is what gets delivered.
                browserIntent.selector = selector
                try {
                    startActivity(browserIntent)
                } catch (e: Exception) {
                    // Any exception from startActivity, such as no matching browser, sends the Uri
                    // to the in-app navigator instead.
                    Navigator.current.navigateToWeb(uri)
                }
            }.show()
    dialog.setContentDescription()
}
