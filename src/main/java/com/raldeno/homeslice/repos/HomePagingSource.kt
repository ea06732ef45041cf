package com.raldeno.homeslice.repos

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.HomeFooterWidget
import com.raldeno.homeslice.models.HomeLoadingFooterWidget
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.RecommendationContentWidget
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.viewmodels.PageData
import com.raldeno.pandakit.adapters.provider.FooterWidget
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.repos.RecommendationRepository

/**
 * Keys start at 0. Page 0 holds the content widgets plus any recommendations already cached; later
 * pages each fetch 20 recommendations.
 */
internal class HomePagingSource(
    private val viewModel: HomeViewModel,
    private val genderType: GenderType,
    private val repository: RecommendationRepository
) : PagingSource<Int, HomeWidget>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeWidget> {
        return try {
            val data = mutableListOf<HomeWidget>()
            // The first load has no key and is treated as page 0.
            val currentPage = params.key ?: 0
            var nextPageNumber: Int? = currentPage + 1
            val homeData = viewModel.getPageData(genderType)
            if (currentPage < 1) {
                // Get content widgets first
                if (homeData.contents.isNotEmpty()) {
                    data.addAll(homeData.contents)
                    viewModel.fetchWidgetsData(genderType, homeData.contents)
                    viewModel.fetchContentAsync(genderType)
                } else {
                    // With nothing cached, the fetched contents are stored in the page data so the
                    // next load can reuse them.
                    val contents = viewModel.fetchContent(genderType)
                    homeData.contents = contents.toMutableList()
                    data.addAll(contents)
                    viewModel.fetchWidgetsData(genderType, contents)
                }
                // then get the recommendation widgets if more pages were loaded before
                if (homeData.currentPage > currentPage) {
                    nextPageNumber = getNextPageFromLocal(homeData)
                    data.addAll(homeData.recommendations)
                }
            } else {
                // get the paginated items from the remote repository
                val loadedData = mutableListOf<HomeWidget>()
                // see if we have title already before requesting more data
                val items = if (homeData.hasRecommendationTitle()) {
                    getMoreRecommendationItems(
                        page = currentPage,
                        pageSize = HomeViewModel.PAGE_SIZE,
                        loadedData,
                    )
                } else false
                if (items) {
                    // update the page data
                    homeData.currentPage = currentPage
                    val recs = homeData.recommendations
                    // remove the footers before appending the new items
                    recs.removeAll {
                        it is FooterWidget
                    }
                    recs.addAll(loadedData)
                } else nextPageNumber = null
                data.addAll(loadedData)
            }
            return LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = nextPageNumber,
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, HomeWidget>): Int? {
        // Page 0 rebuilds the content widgets and every cached recommendation, so refresh starts there.
        return 0
    }

    /**
     * Appends the items and a loading footer to productDetailList and returns true. An empty
     * result appends only the end footer and returns false.
     */
    private suspend fun getMoreRecommendationItems(
        page: Int,
        pageSize: Int,
        productDetailList: MutableList<HomeWidget>,
    ): Boolean {
        val items = repository.fetchRecommendation(
            strategy = RecommendationStrategy.SOCIAL_RECS_RANKING,
            page = page,
            pageSize = pageSize,
            gender = genderType,
        ).orEmpty()
        val contentList = items.map {
            RecommendationContentWidget(
                productDetail = ProductDetail(productSummary = it)
            )
        }
        // no more items: add the end footer and stop paging
        return if (contentList.isEmpty()) {
            productDetailList.add(HomeFooterWidget())
            false
        } else {
            productDetailList.addAll(contentList)
            productDetailList.add(HomeLoadingFooterWidget(localizedString(R.string.home_loading)))
            true
        }
    }

    /**
     * Gives the key that follows a page 0 rebuilt from cache, or null when paging is over.
     */
    private suspend fun getNextPageFromLocal(data: PageData): Int? {
        return if (data.recommendations.isNotEmpty()) {
            // read from local is enough, no need to call remote yet
            data.currentPage + 1
        } else if (!data.hasRecommendationTitle()) {
            // we don't need recommended items, returns null
            // since there are no other pages
            null
        } else {
            // fetch everything up to the current page in one request
            val paginationSize = data.currentPage * HomeViewModel.PAGE_SIZE
            // this adds content to the recommendation list
            val items = getMoreRecommendationItems(
                page = HomeViewModel.RECOMMENDATION_FIRST_PAGE,
                pageSize = paginationSize,
                data.recommendations,
            )
            if (items) {
                data.currentPage + 1
            } else null
        }
    }

}
