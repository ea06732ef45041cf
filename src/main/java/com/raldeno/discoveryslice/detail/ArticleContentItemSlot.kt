/*
 * Renders one article body as a lazy-list item, passing the article model to ArticleContent. The
 * modifier named doubleClick receives the onOffset method of an ArticleOffsetHandler built around
 * the onClick callback.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.ui.ArticleContent
import com.raldeno.pandakit.ui.compose.doubleClick

internal class ArticleContentItemSlot(
    private val onClick: () -> Unit,
    private val index: Int,
    private val model: ArticleDataUiModel) {
    @Composable
    fun LazyItemScope.ArticleContentItem() {
        ArticleContent(
            modifier = Modifier.doubleClick(remember(onClick) { ArticleOffsetHandler(onClick)::onOffset }),
            data = model,
        )
    }
}
