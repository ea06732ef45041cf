/*
 * Exposes a paged stream of content feed items for one category or tag, filter and content type.
 * Pages are loaded by a ContentListingSource backed by the repository, each item is converted to a
 * UI state, and the stream is cached in the view model scope so later collectors share the pages
 * already loaded.
 */
package com.raldeno.discoveryslice.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.raldeno.discoveryslice.common.data.ContentListingSource
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ContentFeedsViewModel(
    private val category: String?,
    private val filter: String?,
    private val contentType: String?,
    private val repository: DiscoveryRepository
) : ViewModel() {

    val contentFeeds: Flow<PagingData<ContentFeedsUiState>>

    init {
        // Pages hold 20 items, and the next page is requested once the list comes within 10 items
        // of the end of what is loaded.
        contentFeeds = Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 10
            )
        ) {
            // The pager calls this factory for a fresh source each time it needs one, such as
            // after a refresh.
            ContentListingSource(
                repo = repository,
                categoryOrTag = category,
                filter = filter,
                type = contentType
            )
        }
            .flow
            .map { it.map { order -> ContentFeedsUiState.fromSummary(order) } }
            .cachedIn(viewModelScope)
    }
}
