/*
 * Clears a loading flag when invoked, whether or not a failure cause is given.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.runtime.MutableState

internal class ResetLoadingFlag(private val loadingState: MutableState<Boolean>) :
    (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        loadingState.value = false
    }
}
