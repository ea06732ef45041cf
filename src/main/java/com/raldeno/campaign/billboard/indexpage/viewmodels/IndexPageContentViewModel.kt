/*
 * Turns the parent view model's index page result into a listing UI model list for one gender, and
 * keeps that list updated as content loads. Each new parent value makes content emit Loading,
 * Failure or the converted list, and then forward contentResult, so later updates reach the same
 * observers. Billboard placeholders are fetched in separate coroutines and replaced in place. A
 * titled empty listing starts the first recommendation page, which is appended at the end.
 * loadMore appends further pages, guarded by _loadingMore, while page tracks the next page to
 * request.
 */
package com.raldeno.campaign.billboard.indexpage.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.repositories.BillboardRepository
import com.raldeno.campaign.billboard.common.uimodel.EmptyItem
import com.raldeno.campaign.billboard.common.uimodel.HeroBannerCollectionItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.uimodel.PlaceHolderItem
import com.raldeno.campaign.billboard.common.views.TitleInfo
import com.raldeno.pandakit.content.models.Billboard
import com.raldeno.pandakit.content.models.BillboardListing
import com.raldeno.pandakit.content.models.HeroBanners
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class IndexPageContentViewModel(
    private val genderType: GenderType,
    parentVm: IndexPageViewModel,
    private val billboardRepo: BillboardRepository
) : ViewModel() {

    /**
     * Holds each list published after the first conversion; content forwards it through
     * emitSource, so writing here updates content's observers.
     */
    private val contentResult: MutableLiveData<Result<List<ItemListingUIModel>>> = MutableLiveData()

    /**
     * Each new parent value restarts the inner liveData block, which drops the previous source and
     * its conversion.
     */
    val content: LiveData<Result<List<ItemListingUIModel>>> =
        parentVm.indexPages.switchMap { bwResult ->
            liveData(Dispatchers.IO) {
                when (bwResult) {
                    is Result.Loading -> emit(Result.Loading())
                    is Result.Failure -> emit(Result.Failure("Load index error"))
                    is Result.Success -> {
                        try {
                            val uiModels =
                                bwResult.value[genderType].toUiModels().toMutableList()
                            emit(Result.Success(uiModels))
                            // From here on, content shows whatever contentResult holds.
                            emitSource(contentResult)

                            uiModels.forEachIndexed { index, itemListingUIModel ->
                                if (itemListingUIModel is PlaceHolderItem) {
                                    // Each placeholder gets its own coroutine, so billboards can
                                    // finish in any order; each one writes only its own index in
                                    // the shared uiModels.
                                    viewModelScope.launch {
                                        val customize = itemListingUIModel.bwCustomizable
                                        if (customize is Billboard) {
                                            try {
                                                val items = billboardRepo.fetchPagerItemByBillboard(genderType, itemListingUIModel.title, customize)
                                                uiModels[index] = when {
                                                    // A billboard that comes back with no pages is shown
                                                    // as an EmptyItem.
                                                    items.pages.isEmpty() -> EmptyItem()
                                                    else -> items
                                                }
                                                // Both the success path and the failure path
                                                // republish through this helper, so items that
                                                // loadMore already appended are kept.
                                                publishKeepingLoadedMore(uiModels)
                                            } catch (e: Exception) {
                                                uiModels[index] = EmptyItem()
                                                publishKeepingLoadedMore(uiModels)
                                            }
                                        }
                                    }
                                } else if (itemListingUIModel is EmptyItem) {
                                    // An untitled empty listing starts no request, and neither
                                    // does one reached while a recommendation load is running.
                                    if (itemListingUIModel.title == null || _loadingMore) {
                                        // This skips only this item, so items after it are
                                        // still processed.
                                        return@forEachIndexed
                                    }

                                    viewModelScope.launch {
                                        // Listing starts again from the first page
                                        page = 1
                                        val productItems = loadMoreRecommendation()
                                        if (productItems.isNotEmpty()) {
                                            uiModels.addAll(productItems)
                                            contentResult.value = Result.Success(uiModels.toList())
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // An exception from the lookup, the conversion or the loop replaces
                            // the content with a Failure.
                            emit(Result.Failure("Convert to UI models error", e))
                        }
                    }
                }
            }
        }

    /**
     * Next recommendation page to request; loadMoreRecommendation advances it only when a page
     * returns items.
     */
    private var page = 1

    private val _loadingState = MutableLiveData(false)
    /**
     * Changed only through setLoading.
     */
    val loading: LiveData<Boolean> = _loadingState

    override fun onCleared() {
        super.onCleared()
        page = 1
    }

    /**
     * Maps each supported content type and drops the others. For [HeroBanners, Billboard,
     * Billboard, BillboardListing] the result is a hero collection, a placeholder padded
     * spacing_M, a placeholder padded spacing_L and an EmptyItem. A null list gives an empty
     * result.
     */
    private fun List<BWCustomizable>?.toUiModels(): List<ItemListingUIModel> {
        val result = mutableListOf<ItemListingUIModel>()
        var firstItemPaddingHorizontal = true
        this.orEmpty().forEach {
            with(it) {
                val uiModel = when (this) {
                    is HeroBanners -> with(HeroBannerCollectionItem) { fromHeroBanners(genderType) }
                    is Billboard -> {
                        // Only the first billboard gets the smaller start padding; the flag is
                        // cleared right after it is used.
                        val rstDimen = if (firstItemPaddingHorizontal) {
                            firstItemPaddingHorizontal = false
                            R.dimen.spacing_M
                        } else {
                            R.dimen.spacing_L
                        }
                        PlaceHolderItem(
                            TitleInfo(title = this.title ?: "", paddingStart = dimen(rstDimen)),
                            this
                        )
                    }
                    is BillboardListing -> EmptyItem(
                        TitleInfo(
                            title = this.title ?: "",
                            paddingStart = dimen(R.dimen.spacing_L)
                        ), dimen(R.dimen.spacing_M)
                    )
                    else -> null
                }
                uiModel?.let { result.add(it) }
            }
        }
        return result
    }

    /**
     * Volatile because loadMore writes it on an IO coroutine, while the content block reads it on
     * another thread.
     */
    @Volatile
    private var _loadingMore = false

    private fun publishKeepingLoadedMore(uiModels: List<ItemListingUIModel>) {
        // For example, if contentResult holds 5 items and uiModels has 3, the last 2 items are
        // kept after the new 3. If there is no Success yet, only uiModels is published.
        val current = (contentResult.value as? Result.Success<List<ItemListingUIModel>>)?.value.orEmpty()
        contentResult.value = Result.Success(uiModels + current.drop(uiModels.size))
    }

    fun loadMore() {
        // Ignores calls while a load is running; loadMoreRecommendation clears the flag whether
        // the load succeeds or fails.
        if (_loadingMore) return
        _loadingMore = true

        viewModelScope.launch(Dispatchers.IO) {
            val newItems = loadMoreRecommendation()
            if (newItems.isNotEmpty()) {
                // The old list is read and the new one published on the main thread, so the append
                // follows the latest published value.
                withContext(Dispatchers.Main) {
                    val oldItems = (contentResult.value as? Result.Success<List<ItemListingUIModel>>)?.value
                    oldItems?.let {
                        // The list is read and replaced on the main thread.
                        contentResult.value = Result.Success(oldItems + newItems)
                    }
                }
            }
        }
    }

    /**
     * Returns the items for the current page and then advances page. An empty result leaves page
     * unchanged, and a failure is logged and returns an empty list.
     */
    private suspend fun loadMoreRecommendation(): List<ItemListingUIModel> {
        _loadingMore = true
        return try {
            val result = billboardRepo.fetchRankingByRecommendedProducts(genderType, page)
            _loadingMore = false
            if (result.isNotEmpty()) this.page++
            result
        } catch (e: Exception) {
            Logger.error("Billboard Index load more error", e)
            _loadingMore = false
            return emptyList()
        }
    }

    fun setLoading(shouldShow: Boolean) {
        _loadingState.value = shouldShow
    }
}
