/*
 * Loads a brand's item listing in two stages. It first emits Loading, then the brand's own items
 * followed by an "all" button. It then emits again with a grid of other brands' items placed
 * before that button. refreshTrigger drives reloads: switchMap starts a new liveData builder for
 * each Event it receives. brandName is looked up separately, once, from brandMap.
 */
package com.raldeno.campaign.billboard.itemlisting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.campaign.CampaignSlice
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.repositories.BillboardRepository
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.GridTitleRvItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.views.TitleInfo
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.repos.brandMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class BrandItemListingViewModel(
    val params: BillboardBrandParameter,
    billboardRepo: BillboardRepository
) : ViewModel() {

    /**
     * Starts with an Event so contents loads as soon as it is observed, without a refresh() call.
     */
    private val refreshTrigger = MutableLiveData<Event<Unit>>().apply { value = Event(Unit) }
    val contents: LiveData<Result<List<ItemListingUIModel>>> = refreshTrigger.switchMap {
        liveData(Dispatchers.IO) {
            emit(Result.Loading())
            // The gender passed in the parameters wins; the account's gender is used only when it
            // is null.
            val gender = params.genderType ?: accountRepo.gender
            val allCategoryText = localizedString(R.string.campaign_billboard_listing_entrance_all)
            val categoryItemGO =
                ButtonItem(allCategoryText, dimen(R.dimen.spacing_L), null, R.id.indexFragment)
            try {
                // Fetches all brand ids while the brand's own items load. A failure here is logged
                // and becomes an empty list, so the second stage still runs, just without the
                // more-brands section.
                val allBrandsAsync = viewModelScope.async {
                    try {
                        billboardRepo.fetchAllBrandIds(gender, params.type)
                    } catch (e: Exception) {
                        Logger.error("Fetch all category ids error", e)
                        emptyList()
                    }
                }

                // first load brand items
                val items = billboardRepo.fetchItemsByBrand(gender, params.type, params.brandId)
                // This first result shows the brand's items and the button before other brands are
                // known.
                emit(Result.Success(items + categoryItemGO))

                // then find other brand items
                val allBrandIds = allBrandsAsync.await()
                // Drops the current brand, shuffles, and keeps at most the slice limit. For
                // example, ids [a, b, c, d] with brand b and a limit of 2 yield two of a, c, d in
                // random order.
                val randomBrandIds = allBrandIds.filterNot { it == params.brandId }.shuffled().take(CampaignSlice.BILLBOARD_MAX_FIND_MORE_RANDOM_COUNT)
                val moreBrands = billboardRepo.fetchFindOutMoreItemsForBrands(gender, params.type, randomBrandIds)

                // Starts again from items, not from the first emitted list, so the button ends up
                // after the new section.
                items.toMutableList().apply {
                    // When no other brand yields items, the second emission has the same content
                    // as the first.
                    if (moreBrands.isNotEmpty()) {
                        add(
                            GridTitleRvItem(
                                TitleInfo(localizedString(R.string.campaign_billboard_listing_more_designer)),
                                moreBrands,
                                listOf(GridPaddingItemDecoration(dimen(R.dimen.spacing_S), 0)),
                                spanCount = 3,
                            )
                        )
                    }
                    add(categoryItemGO)
                    emit(Result.Success(this@apply))
                }
            } catch (e: Exception) {
                // Catches any exception from either brand fetch. If the first Success was already
                // emitted, this Failure replaces it.
                emit(Result.Failure("Load brand item for $params failed", e))
            }
        }
    }

    /**
     * Null when brandMap is null or has no entry for the id. It is not recomputed on refresh.
     */
    val brandName: LiveData<String?> = liveData { emit(brandMap?.get(params.brandId)?.name) }

    /**
     * Setting the value restarts the load through switchMap. This uses the value setter, so call
     * it from the main thread.
     */
    fun refresh() {
        refreshTrigger.value = Event(Unit)
    }
}
