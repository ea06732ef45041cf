/*
 * Halves an int with truncating division, so 5 gives 2 and -5 gives -2.
 */
package com.raldeno.homeslice.fragments

internal object HomeFragmentHalveLambda1 : (Int) -> Int {
    fun halve(i: Int): Int {
        return i / 2
    }

    override fun invoke(p1: Int): Int {
        return halve(p1)
    }
}
