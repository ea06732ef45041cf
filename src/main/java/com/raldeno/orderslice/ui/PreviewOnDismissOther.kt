/*
 * Second singleton dismiss callback; invoking it also runs an empty body.
 */
package com.raldeno.orderslice.ui

internal object PreviewOnDismissOther : () -> Unit {
    override operator fun invoke() = onDismiss()

    fun onDismiss() {
    }
}
