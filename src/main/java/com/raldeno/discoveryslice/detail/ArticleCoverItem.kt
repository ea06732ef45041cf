/*
 * Shows the article's cover images as a clickable pager and fires the cover-visibility analytics
 * call when the item keyed "covers" is more than half visible.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.ui.CoverPager
import com.raldeno.pandakit.utils.isMoreThanHalfVisibleByKey

@Composable
internal fun LazyItemScope.composeCoverItem(
    model: ArticleDataUiModel,
    onCoverClick: () -> Unit,
    listState: LazyListState
) {
    CoverPager(model.images) {
        onCoverClick()
    }
    // The check runs in the composable body, so the call can fire again on each recomposition that
    // passes it.
    if (listState.isMoreThanHalfVisibleByKey("covers")) {
        analytics_onCoverVisible()
    }
}
