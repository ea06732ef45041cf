/*
 * Lets a fragment show or dismiss a toast through its host activity, doing nothing unless that
 * activity is a CustomizeToastDelegate.
 */
package com.raldeno.appkit.ui.fragments

import androidx.fragment.app.Fragment
import com.raldeno.appkit.ui.views.CustomizeToastDelegate

fun Fragment.showGlobalToast(message: String, iconRes: Int? = null) =
    (requireActivity() as? CustomizeToastDelegate)?.showToast(message, iconRes)

fun Fragment.dismissGlobalToast() = (requireActivity() as? CustomizeToastDelegate)?.dismissToast()
