/*
 * Pages through the discovery content list for one fixed query. Each load asks the repository for
 * a page, drops entries without a preview cover URL and reports the neighbouring page keys. Any
 * exception becomes a paging error rather than propagating.
 */
package com.raldeno.discoveryslice.common.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.raldeno.appservice.discovery.DiscoveryListing.ContentSummary
import com.raldeno.appservice.discovery.SortType

class ContentListingSource(
    private val repo: DiscoveryRepository,
    val categoryOrTag: String? = null,
    val pageSize: Int? = null,
    val sortType: SortType? = null,
    val filter: String? = null,
    val type: String? = null,
    val experiment: String? = null
) : PagingSource<Int, ContentSummary>() {

    /**
     * Refresh restarts at the page holding the anchor. A page with prevKey 2 is page 3, and a
     * first page with nextKey 2 gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ContentSummary>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { closestPage ->
                closestPage.prevKey?.let { it + 1 } ?: closestPage.nextKey?.let { it - 1 }
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentSummary> = try {
        val currentPage = params.key ?: 1
        val response = repo.getContentList(
            page = currentPage,
            pageSize = pageSize,
            categoryOrTag = categoryOrTag,
            sortType = sortType,
            filter = filter,
            type = type,
            experiment = experiment
        )
        /*
            remove items without a preview image url
         */
        val validEntries = response.entries.filter {
            !it.preview.indexCoverImage.xs?.url.isNullOrBlank()
        }
        // Keys are 1-based, so page 1 has no prevKey. The next key follows the page number the
        // response reports, not currentPage, and stops once currentPage reaches totalPages.
        LoadResult.Page(
            data = validEntries,
            prevKey = if (currentPage == 1) null else currentPage.minus(1),
            nextKey = if (currentPage < response.totalPages)
                response.number + 1 else null
        )
    } catch (exception: Exception) {
        LoadResult.Error(exception)
    }

}
