/*
 * Builds the sales landing screen's list of UI models for one gender from the landing pages
 * published by a shared SalesLandingViewModel. Each new pages value restarts a background builder
 * that picks the page for this gender and adds banner widgets, then category widgets whose cells
 * get cover images fetched in parallel, then recommendation groups. The finished list is emitted
 * as a one-shot Event, and the shared view model is then told loading succeeded. A separate
 * loading flag is toggled by callers.
 */
package com.raldeno.categoryslice.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.model.SalesLandingBannerWidget
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget
import com.raldeno.categoryslice.model.SalesLandingFooterWidget
import com.raldeno.categoryslice.model.SalesLandingTitleWidget
import com.raldeno.categoryslice.model.SalesLandingUiModel
import com.raldeno.categoryslice.model.genderType
import com.raldeno.categoryslice.model.SalesLandingBannerWidget.Companion.fromBannerComponent
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget.Companion.fromComponent
import com.raldeno.categoryslice.model.SalesLandingTitleWidget.Companion.fromRecommendationComponent
import com.raldeno.categoryslice.repos.SalesLandingRepository
import com.raldeno.pandakit.content.models.BannerComponent
import com.raldeno.pandakit.content.models.RecommendationComponent
import com.raldeno.pandakit.content.models.SalesLandingCode.Companion.toSalesLandingCode
import com.raldeno.pandakit.content.models.ShopByCategoriesComponent
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.sales.salesPriceTypes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class SalesLandingPageViewModel(
    val genderType: GenderType,
    val salesLandingVM: SalesLandingViewModel,
    val salesLandingRepo: SalesLandingRepository,
    val searchRepo: SearchRepository
) : ViewModel() {

    /**
     * Only stored here; this class never reads or writes it itself.
     */
    var savedState: Parcelable? = null

    private val mutableLoading = MutableLiveData(false)

    val loading: LiveData<Boolean> = mutableLoading

    /**
     * switchMap drops the previous builder whenever salesLandings changes, so only the latest
     * pages are turned into a list.
     */
    val saleLandingPageEvent: LiveData<Event<List<SalesLandingUiModel>>> = salesLandingVM
        .salesLandings
        .switchMap {
            liveData(Dispatchers.Default) {
                // Codes that do not parse yield null and never match, so a page with an unknown
                // code is skipped.
                val page = it.firstOrNull { page ->
                    page.code.toSalesLandingCode()?.genderType == genderType
                }

                // With no matching page nothing is emitted, but the success result below is still
                // posted.
                page?.let {
                    val list = mutableListOf<SalesLandingUiModel>()
                    // Banners come first in the list; those that fromBannerComponent cannot
                    // convert are dropped.
                    val banners = it.components.filterIsInstance<BannerComponent>()
                    for (b in banners) {
                        b.fromBannerComponent()?.let(list::add)
                    }
                    // create async tasks
                    val categoryDefs = mutableListOf<Deferred<SalesLandingCategoryWidget>>()
                    val categories = it.components.filterIsInstance<ShopByCategoriesComponent>()
                    for (cat in categories) {
                        // Every cell starts its cover fetch at once, and the widget task waits for
                        // all of them, so a category with 6 cells costs about one fetch time, not
                        // 6.
                        cat.fromComponent()?.let { widget ->
                            // get sub links
                            val newCells =
                                widget.categoriesComponent.cells.orEmpty().map { cell ->
                                    viewModelScope.async {
                                        // A failed fetch is logged and the cell is kept with a
                                        // null coverUrl, so one bad link does not drop the
                                        // category.
                                        try {
                                            val imageUrl = cell.deepLink?.let { link ->
                                                searchRepo.fetchDeepLinkCover(
                                                    link,
                                                    genderType,
                                                    accountRepo.salesPriceTypes
                                                )
                                            }
                                            return@async cell.copy(coverUrl = imageUrl)
                                        } catch (e: Exception) {
                                            Logger.error("Fetch cover link error", e)
                                        }
                                        return@async cell.copy(coverUrl = null)
                                    }
                                }
                            // Categories keep their component order, since awaitAll returns
                            // results in the order of categoryDefs.
                            categoryDefs += viewModelScope.async {
                                widget.copy(
                                    categoriesComponent = cat.copy(cells = newCells.awaitAll())
                                )
                            }
                        }
                    }
                    // wait for categories
                    try {
                        // If any category task fails, the error is logged and no category widgets
                        // are added at all.
                        list += categoryDefs.awaitAll()
                    } catch (e: CancellationException) {
                        // Rethrown so a cancelled builder stops here instead of logging the
                        // cancellation and going on to fetch recommendations.
                        throw e
                    } catch (e: Exception) {
                        Logger.error("Load sales landing categories error", e)
                    }
                    val recommendations = it.components.filterIsInstance<RecommendationComponent>()
                    for (r in recommendations) {
                        try {
                            // The same fetch runs once per recommendation component, so two
                            // components make two calls and can add two groups.
                            val regList = salesLandingRepo.fetchSalesLandingRecommendation(genderType)
                            // An empty result adds nothing, not even the title or footer, so a
                            // group is always title, items, then footer.
                            if (regList.isNotEmpty()) {
                                list += r.fromRecommendationComponent()
                                list += regList
                                list += SalesLandingFooterWidget()
                            }
                        } catch (e: Exception) {
                            Logger.error("Load sales landing recommendation error", e)
                        }
                    }
                    emit(Event(list))
                }
                // postValue is used because this block runs on Dispatchers.Default, and setting a
                // LiveData value directly is only allowed on the main thread.
                salesLandingVM.salesLandingResult.postValue(Event(Result.Success(Unit)))
            }
        }

    /**
     * Uses value, so it must be called on the main thread.
     */
    fun setLoading(shouldShow: Boolean) {
        mutableLoading.value = shouldShow
    }
}
