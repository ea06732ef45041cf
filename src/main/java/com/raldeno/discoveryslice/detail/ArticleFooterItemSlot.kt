/*
 * Renders the article footer as a lazy-list item. Only the model's publicationDate reaches
 * ArticleFooter.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.ui.ArticleFooter

internal class ArticleFooterItemSlot(private val model: ArticleDataUiModel) {
    @Composable
    fun LazyItemScope.FooterItem() {
        // No other field of the model is passed here.
        ArticleFooter(
            publicationDate = model.publicationDate,
        )
    }
}
