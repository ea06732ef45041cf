/*
 * Callback that takes a Boolean, ignores it and does nothing.
 */
package com.raldeno.pandakit.product

internal object LabelRegularCaseValueChange : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
