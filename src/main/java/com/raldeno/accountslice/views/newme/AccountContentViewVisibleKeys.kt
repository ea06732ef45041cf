/*
 * Lists the keys of grid items that are more than half visible, in layout order with duplicates
 * dropped. The getter recomputes this on every call, so each invocation reads the current layout.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.raldeno.pandakit.utils.isMoreThanHalfVisibleByKey

private class AccountContentViewVisibleKeys(private val listState: LazyGridState) : () -> List<Any> {
    private val list
        get() = listState.layoutInfo.visibleItemsInfo
            .map { it.key }
            .filter {
                listState.isMoreThanHalfVisibleByKey(it)
            }.distinct()

    override fun invoke(): List<Any> = list
}
