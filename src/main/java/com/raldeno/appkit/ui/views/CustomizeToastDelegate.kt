package com.raldeno.appkit.ui.views

/**
 * Implementers supply only toast; both default methods forward to it.
 */
interface CustomizeToastDelegate {
    // Toast instance used to show and dismiss messages
    val toast: Toast

    // Show toast with a message and an optional icon
    fun showToast(message: String, iconRes: Int? = null) {
        toast.showMessage(message, iconRes)
    }

    // Dismiss the toast
    fun dismissToast() {
        toast.dismiss()
    }
}
