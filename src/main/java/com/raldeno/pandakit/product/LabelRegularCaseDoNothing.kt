/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.raldeno.pandakit.product

internal object LabelRegularCaseDoNothing : () -> Unit {
    override fun invoke() {}
}
