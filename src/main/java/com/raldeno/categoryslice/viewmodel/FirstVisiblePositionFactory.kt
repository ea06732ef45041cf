/*
 * Each invocation creates a fresh MutableLiveData of nullable Int with no value set yet.
 */
package com.raldeno.categoryslice.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FirstVisiblePositionFactory {
    operator fun invoke() = MutableLiveData<Int?>()
}
