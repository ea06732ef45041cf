/*
 * Callback that takes no arguments and has no effect when invoked.
 */
package com.raldeno.pandakit.product

internal object OOSCaseDoNothing: () -> Unit {
    override fun invoke() {}
}
