/*
 * Reports where the UserCVWL entry sits in the grid. It scans only the visible items for the
 * content key named after UserCVWL and returns that item's offset, or null once it has scrolled
 * out of view.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.unit.IntOffset
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.UserCVWL

private class AccountContentViewScrollOffset(private val listState: LazyGridState) : () -> IntOffset? {
    override fun invoke(): IntOffset? {
        val value = listState.layoutInfo.visibleItemsInfo.find {
            it.key.let { key -> key is ContentItemKey && key.value == UserCVWL::class.java.simpleName }
        }
        return value?.offset
    }
}
