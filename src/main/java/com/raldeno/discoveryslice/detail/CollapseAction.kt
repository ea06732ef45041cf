/*
 * Wraps a toggle callback as a no-argument function that always passes false.
 */
package com.raldeno.discoveryslice.detail

internal class CollapseAction(
    private val onToggle: (Boolean) -> Unit
) : () -> Unit {

    fun collapse() {
        onToggle(false)
    }

    override fun invoke() {
        collapse()
    }
}
