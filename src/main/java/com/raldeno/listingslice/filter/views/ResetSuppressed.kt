/*
 * Completion callback that sets the suppressed flag back to false. It does this whether the work
 * ended normally or with an error; the throwable is ignored.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.runtime.MutableState

internal class ResetSuppressed(
    private val suppressed: MutableState<Boolean>,
) : (Throwable?) -> Unit {
    fun onFinished(e: Throwable?) {
        suppressed.value = false
    }

    override fun invoke(p1: Throwable?) = onFinished(p1)
}
