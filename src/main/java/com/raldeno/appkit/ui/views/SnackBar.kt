package com.raldeno.appkit.ui.views

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * A message bar at the bottom of the activity, with an optional action.
 */
class SnackBar(private val activity: Activity) {

    data class SnackConfigs(
        val content: String,
        @DrawableRes val iconDrawableRes: Int? = null,
        @StringRes val positiveBtnRes: Int? = null,
        val positiveClickListener: (() -> Unit)? = null,
    )

    private var configs: SnackConfigs? = null
    private var snackbar: Snackbar? = null

    fun bind(configs: SnackConfigs) {
        this.configs = configs
    }

    fun show() {
        val configs = configs ?: return
        dismiss()
        snackbar = Snackbar.make(
            activity.findViewById<View>(android.R.id.content), configs.content, Snackbar.LENGTH_LONG
        ).apply {
            configs.positiveBtnRes?.let { setAction(it) { configs.positiveClickListener?.invoke() } }
            show()
        }
    }

    fun dismiss() {
        snackbar?.dismiss()
        snackbar = null
    }
}
