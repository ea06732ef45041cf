/*
 * Halves an int with truncating division, so 7 gives 3 and -7 gives -3.
 */
package com.raldeno.homeslice.fragments

internal object HomeFragmentHalveLambda2 : (Int) -> Int {
    fun halve(i: Int): Int {
        return i / 2
    }

    override fun invoke(p1: Int): Int {
        return halve(p1)
    }
}
