/*
 * Lets an implementer expose a nullable loading dialog and show or hide it, and both calls do
 * nothing while the dialog is null.
 */
package com.raldeno.appkit.ui.dialog

import android.graphics.drawable.Drawable

interface CustomizeLoadingDelegate {

    val loadingDialog: PopoverLoadingDialog?

    fun showLoading(msg: CharSequence? = null, image: Drawable? = null) =
        loadingDialog?.showLoadingView(msg, image)

    fun dismissLoading() = loadingDialog?.dismiss()
}
