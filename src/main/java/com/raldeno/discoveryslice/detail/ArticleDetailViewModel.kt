/*
 * Loads one article each time the base class's eventTrigger fires and exposes the result as
 * LiveData that goes from Loading to Success or Failure. A successful load stores the response in
 * detail and passes its products to setProductItems. For regular pages it also rebuilds the
 * recommendations paging flow from the article's category, so recommendations stay null until a
 * regular-page load succeeds.
 */
package com.raldeno.discoveryslice.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.discovery.DiscoveryListing
import com.raldeno.appservice.discovery.SortType
import com.raldeno.discoveryslice.common.BaseDetailViewModel
import com.raldeno.discoveryslice.common.InvalidDetailException
import com.raldeno.discoveryslice.common.data.ContentListingSource
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ArticleDetailViewModel(
    code: String,
    override val repository: DiscoveryRepository,
    val isSimplePage: Boolean
) : BaseDetailViewModel(code, repository) {

    /**
     * Copy of the constructor code, read by the recommendation filter to drop the article being
     * shown.
     */
    val oldCode = code

    /**
     * Live Data for Article Data
     */
    val articleData: LiveData<Result<ArticleDataUiModel>> = eventTrigger.switchMap { event ->
        liveData {
            // Each trigger event starts a new block, so every event fetches again and first puts
            // observers back to Loading.
            emit(Result.Loading())
            try {
                // A blank code fails without a request, and the catch below turns it into a
                // Failure.
                if (code.isBlank()) {
                    throw InvalidDetailException
                }
                val resp = repository.getDiscoveryDetail(code)
                detail = resp
                setProductItems(resp.products)
                val articleData = ArticleDataUiModel.fromDetail(resp, isSimplePage = isSimplePage)
                //Recommendations are only prepared for regular pages
                if (!isSimplePage) {
                    // Each successful regular load replaces the previous Pager flow, so collectors
                    // must read recommendations again after Success.
                    generateRecommendationData(articleData.category)
                }
                emit(Result.Success(articleData))
            } catch (e: Exception) {
                val errorMessage = toErrorMessage(e)
                Logger.error("Load article error $errorMessage", e)
                emit(Result.Failure(errorMessage, e))
            }
        }
    }

    var recommendations: Flow<PagingData<RecommendationUiModel>>? = null
        private set


    /**
     * Prepare generate recommendation data flow with tag
     * We also filter out current article from the page
     */
    fun generateRecommendationData(categoryOrTag: String) {
        // Prefetch distance is 30 / 3 = 10, so the next page loads when ten unseen items remain.
        // The filter runs before the mapping, so a 30-item page holding the current article yields
        // 29 models. cachedIn keeps loaded pages for the ViewModel's lifetime.
        recommendations =
            Pager(
                config = PagingConfig(
                    pageSize = RECOMMENDATION_PAGE_SIZE,
                    prefetchDistance = RECOMMENDATION_PAGE_SIZE / 3
                ),
                initialKey = null,
                pagingSourceFactory = {
                    ContentListingSource(
                        repo = repository,
                        categoryOrTag = categoryOrTag,
                        pageSize = RECOMMENDATION_PAGE_SIZE,
                        sortType = SortType.NEWEST
                    )
                }
            ).flow
                .map { pagingData: PagingData<DiscoveryListing.ContentSummary> ->
                    //Filter and Transform in one flow
                    pagingData.filter {
                        //Filter out current article
                        it.code != oldCode
                    }.map {
                        RecommendationUiModel.fromSummary(it)
                    }

                }
                .cachedIn(viewModelScope)
    }
}

/**
 * Shared by the paging config and the source, so each request asks for as many items as a page
 * holds.
 */
private const val RECOMMENDATION_PAGE_SIZE = 30
