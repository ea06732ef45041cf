/*
 * Loads the items for one billboard category and its direct child categories. It exposes them as a
 * loading, success or failure result, plus a list of id and name tab pairs. Each value on
 * refreshEvent starts a fresh load through switchMap. That load also records which ranking
 * categories it did not show, and fetchFindOutMoreItems draws on those. The load runs again when
 * an account event reports fetched profile data.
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
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.campaign.CampaignSlice
import com.raldeno.campaign.billboard.common.repositories.BillboardRepository
import com.raldeno.campaign.billboard.common.uimodel.FindOutMoreImageItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.repos.CategoryRepository
import kotlinx.coroutines.async

internal class CategoryItemListingViewModel(
    internal val categoryParameter: BillboardCategoryParameter,
    categoryRepo: CategoryRepository,
    internal val billboardRepository: BillboardRepository
) : ViewModel(), AccountEvent {

    /**
     * Set after each successful load to the first tab that has content; public and mutable, so it
     * can also be written from outside.
     */
    var selectedCategory: String? = null

    /**
     * Seeded with an event so the first observer of categoryContent starts a load without an
     * explicit refresh.
     */
    private val refreshEvent = MutableLiveData<Event<Unit>>().apply { value = Event(Unit) }

    /**
     * Ranking-available category ids that are not shown on this screen. Empty until a load
     * finishes, and empty when the ranking fetch fails.
     */
    private var categoryIds: List<String> = emptyList()

    private val mutableCategoryPairs = MutableLiveData<List<Pair<String, String>>>(emptyList())
    val categoryPairs: LiveData<List<Pair<String, String>>> = mutableCategoryPairs

    /**
     * switchMap builds a new liveData block per refresh event and drops the previous one.
     */
    val categoryContent: LiveData<Result<Map<String, List<ItemListingUIModel>>>> =
        refreshEvent.switchMap {
            liveData {
                emit(Result.Loading())
                try {
                    // A gender given in the parameter wins; the account gender is the fallback.
                    val genderType = categoryParameter.genderType ?: accountRepo.gender
                    // Started in viewModelScope so it runs alongside the category and item
                    // fetches. A failure here gives an empty list instead of failing the whole
                    // load.
                    val availableCategoriesAsync = viewModelScope.async {
                        try {
                            billboardRepository.fetchRankingAvailableCategoryIds(
                                genderType,
                                categoryParameter.type
                            )
                        } catch (e: Exception) {
                            Logger.error("Fetch all category ids error", e)
                            emptyList<String>()
                        }
                    }
                    // If the first fetch returns null, it is retried with the flag set to true.
                    val categories =
                        categoryRepo.fetchCategories() ?: categoryRepo.fetchCategories(true)

                    // Keeps only direct children of the requested category, drops pairs with a
                    // blank id or name, and gives an empty list when categories is null.
                    val subCategories = categories
                        ?.filter { category ->
                            category.parentId == categoryParameter.categoryId
                        }
                        ?.map { Pair(it.id, it.name.orEmpty()) }
                        ?.filter { it.first.isNotBlank() && it.second.isNotBlank() }
                        .orEmpty()

                    // Parent first, then children: parent "10" with children "11" and "12" gives
                    // ["10","11","12"].
                    val categoryIds =
                        (listOf(categoryParameter.categoryId) + subCategories.map { it.first })

                    val categoryContentMap =
                        billboardRepository.fetchItemsByCategoriesMap(
                            genderType = genderType,
                            type = categoryParameter.type,
                            categoryIds = categoryIds
                        )

                    val categoryName = categories?.firstOrNull {
                        it.id == categoryParameter.categoryId
                    }?.name

                    val finalCategoryPairs = listOf(
                        Pair(categoryParameter.categoryId, categoryName.orEmpty())
                    ) + subCategories

                    // Set difference: available ["10","20","21"] minus ["10","11","12"] gives
                    // ["20","21"].
                    this@CategoryItemListingViewModel.categoryIds =
                        availableCategoriesAsync.await().subtract(finalCategoryPairs.map { it.first }).toList()

                    val flattenItemListing = categoryContentMap.values.flatten()

                    // Fails when every category came back without items, even if the map has keys.
                    if (flattenItemListing.isEmpty()) {
                        emit(Result.Failure("Empty list for all sub categories"))
                        return@liveData
                    }
                    emit(Result.Success(categoryContentMap))

                    // Tabs are kept only for categories that have a key in the result map, in
                    // parent-then-children order.
                    val mappedCategoryPairs =
                        finalCategoryPairs.filter { pair -> categoryContentMap.keys.contains(pair.first) }
                    this@CategoryItemListingViewModel.selectedCategory =
                        mappedCategoryPairs.firstOrNull()?.first

                    // Published after Success is emitted, so observers may see content before the
                    // tabs update.
                    mutableCategoryPairs.value = mappedCategoryPairs

                } catch (e: Exception) {
                    // An exception from the category or item fetch becomes a Failure result
                    // instead of escaping the block.
                    emit(Result.Failure("Fetch categories listing error", e))
                }

            }
        }

    init {
        // Paired with the unregister in onCleared.
        EventBus.register(AccountEvent::class, this)
    }

    override fun onCleared() {
        unregisterFromEventBus()
    }

    private fun unregisterFromEventBus() {
        EventBus.unregister(AccountEvent::class, this)
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        // Reloads so the content follows the newly fetched account data, such as the fallback
        // gender.
        refresh()
    }

    internal suspend fun fetchFindOutMoreItems(): List<FindOutMoreImageItem> {
        return try {
            // Picks a random subset of at most the configured count; before any load the list is
            // empty.
            val categoryIds = categoryIds.shuffled().take(CampaignSlice.BILLBOARD_MAX_FIND_MORE_RANDOM_COUNT)
            billboardRepository.fetchFindOutMoreItemsForCategories(
                categoryParameter.genderType ?: accountRepo.gender,
                categoryParameter.type,
                categoryIds
            )
        } catch (e: Exception) {
            Logger.error("Fetch find out more items error", e)
            emptyList<FindOutMoreImageItem>()
        }
    }

    internal fun refresh() {
        // Clears the tabs first so stale tabs are not shown while the new load runs.
        mutableCategoryPairs.value = emptyList()
        refreshEvent.value = Event(Unit)
    }

}
