/*
 * Callback whose invoke discards its Boolean value and has no effect.
 */
package com.raldeno.pandakit.product

internal object OOSCaseValueChange : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
