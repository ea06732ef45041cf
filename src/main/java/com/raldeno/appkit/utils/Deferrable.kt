/*
 * Collects callbacks in a public list and runs them in insertion order.
 */
package com.raldeno.appkit.utils

class Deferrable {
    val callbacks = mutableListOf<() -> Unit>()

    fun invokeAll() {
        callbacks.forEach { it.invoke() }
    }
}
