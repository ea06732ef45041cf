/*
 * Singleton dismiss callback; invoking it runs an empty body and does nothing.
 */
package com.raldeno.orderslice.ui

internal object PreviewOnDismiss : () -> Unit {
    override operator fun invoke() = onDismiss()

    fun onDismiss() {
    }
}
