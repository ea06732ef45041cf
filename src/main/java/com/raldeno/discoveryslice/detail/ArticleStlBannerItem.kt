/*
 * Shows the top STL banner. It uses the new style when the flag is set, and otherwise shows the
 * classic cover banner only when the model has cover URLs.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.ui.NewSTLBanner
import com.raldeno.discoveryslice.detail.ui.STLBanner

@Composable
internal fun LazyItemScope.composeStlBanner(
    showNewBanner: Boolean,
    model: ArticleDataUiModel,
    onSourceClick: (STLSource) -> Unit
) {
    // The new banner needs newSTLBannerUiState; when it is null nothing shows, even with covers.
    if (showNewBanner) {
        model.newSTLBannerUiState?.let { stlBanner -> NewSTLBanner(listUiState = stlBanner) }
    } else {
        if (model.hasStlCoverUrls) {
            // Only the first four cover URLs are passed, and a click reports the TOP source.
            STLBanner(coverUrls = model.stlCoverUrls.take(4)) {
                onSourceClick(STLSource.TOP)
            }
        }
    }
}
