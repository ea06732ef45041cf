/*
 * Reports tag impressions by flattening the visible ranges into distinct indexes and mapping each
 * one to its tag, or to an empty value.
 */
package com.raldeno.discoveryslice.detail

import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel

internal class ArticleTagImpressionCollector(private val model: ArticleDataUiModel) {
    suspend fun invokeWithTags(tagIndexes: List<IntRange>) {
        // For the ranges 0..2 and 1..3, the indexes are 0, 1, 2 and 3, each reported once.
        analytics_onArticleTagImpression(tagIndexes.flatten()
            .distinct()
            .associateWith { model.tags.getOrNull(it).orEmpty() })
    }
}
