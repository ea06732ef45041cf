/*
 * Renders one recommendation row of a paged list and reports its impression. It reads the model at
 * the given index and seeds a like state from the model. The row shows the like state from a
 * shared flow that maps item codes to LikedState. Each row is clickable, forwards like-button
 * reactions unchanged to the function field, and is followed by a spacer. The LazyListState field
 * is used only to decide whether the row counts as shown.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.detail.ui.RecommendationItem
import com.raldeno.discoveryslice.video.ui.analytics_onFeedsImpressed
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.rememberLikedStateFlowForCode
import com.raldeno.pandakit.utils.isMoreThanHalfVisibleByKey
import kotlinx.coroutines.flow.StateFlow

internal class RecommendationListSlot(
    private val items: LazyPagingItems<RecommendationUiModel>,
    private val flow: StateFlow<Map<String, LikedState>>,
    private val function: (DiscoveryReactionData) -> Unit,
    private val state: LazyListState) {
    @Composable
    fun LazyItemScope.RecommendationListItem(index: Int) {
        // get reads and signals access so further pages load; a null placeholder renders nothing for this
        // slot.
        val articleUiModel = items[index] ?: return
        // The model's own like flag and count are the fallback until the shared flow has a value
        // for this code.
        val initialLikedState = LikedState(articleUiModel.isLiked, articleUiModel.likeCount)
        val likedState = rememberLikedStateFlowForCode(flow, articleUiModel.code, initialLikedState)
            .collectAsState(initialLikedState)
        RecommendationItem(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = spacing_M)
                .clickNoIndication(onClick = RecommendationClickHandler(articleUiModel, index)::onClick),
            item = articleUiModel,
            likedState = likedState.value,
            likeBtnOnClick = function
        )
        HorizontalSpacer(spacing_S)
        val codeStr = articleUiModel.code
        // Visibility is looked up with the item's code as the key.
        if (state.isMoreThanHalfVisibleByKey(codeStr)) {
            // This runs in the composition body, so it runs again on each recomposition of this
            // row while the check holds, each time with a one-entry map of index to model.
            analytics_onFeedsImpressed(mapOf(index to articleUiModel))
        }
    }
}
