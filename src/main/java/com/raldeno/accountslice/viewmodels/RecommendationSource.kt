/*
 * Pages recommendations for Paging by page number: it starts at page 1, asks MeRepository for each
 * page and wraps each item as ProductDetail. An empty page ends forward paging, and errors are
 * returned as LoadResult.Error instead of being thrown.
 */
package com.raldeno.accountslice.viewmodels

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.raldeno.accountslice.repos.MeRepository
import com.raldeno.pandakit.recommendation.ProductDetail

class RecommendationSource(
    private val meRepository: MeRepository
) : PagingSource<Int, ProductDetail>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductDetail> {
        return try {
            // A null key comes on the first load and whenever getRefreshKey returns null; both
            // start from page 1.
            val currentPage = params.key ?: 1
            val data = meRepository.fetchRecommendations(currentPage)
                .map { ProductDetail(it) }
            // Page 1 has no previous page, and an empty result stops further forward loads.
            LoadResult.Page(
                data = data,
                prevKey = if (currentPage == 1) null else currentPage - 1,
                nextKey = if (data.isNotEmpty()) currentPage + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ProductDetail>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        return when {
            // For example, an anchor page with nextKey 4 gives refresh key 3, and one with only
            // prevKey 2 gives 3.
            anchorPage?.nextKey != null -> anchorPage.nextKey!! - 1
            anchorPage?.prevKey != null -> anchorPage.prevKey!! + 1
            else -> null
        }
    }
}
