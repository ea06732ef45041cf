/*
 * Wraps a no-argument callback so that each invocation simply forwards to it.
 */
package com.raldeno.homeslice.fragments

class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
