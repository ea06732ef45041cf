/*
 * Keeps a per-gender list of recent searches in the key-value store and republishes the stored
 * collection through a StateFlow after each change. The flow starts from whatever was stored when
 * the repository was created; saving and clearing both read the stored collection, replace one
 * gender's list, write it back, then emit it.
 */
package com.raldeno.listingslice.search.repos

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.search.models.RecentlySearchCollection
import com.raldeno.listingslice.search.models.RecentlySearchModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val MAX_COUNT_STORAGE = 100

private var KeyValueStore.recentlySearchCollection: RecentlySearchCollection? by KeyValueStoreDelegate()

internal class RecentlySearchRepository {

    private val recentlySearchState =
        MutableStateFlow(KeyValueStore.recentlySearchCollection)

    val recentlySearchFlow: StateFlow<RecentlySearchCollection?> =
        recentlySearchState.asStateFlow()

    fun saveSearch(
        recentlySearchModel: RecentlySearchModel,
        genderType: GenderType,
    ) {
        val recentlySearchCollection =
            KeyValueStore.recentlySearchCollection ?: RecentlySearchCollection()
        // Dropping an entry with the same name first means a repeated search moves to the front
        // rather than appearing twice.
        val itemsForGender =
            recentlySearchCollection.getItemsForGender(genderType)
                .filter { it.name != recentlySearchModel.name }.toMutableList()
        itemsForGender.add(
            0,
            recentlySearchModel
        )
        recentlySearchCollection.setItemsForGender(
            genderType,
            items = itemsForGender.toList().take(MAX_COUNT_STORAGE)
        )
        KeyValueStore.recentlySearchCollection = recentlySearchCollection
        recentlySearchState.value = KeyValueStore.recentlySearchCollection
    }

    fun clearSearches(genderType: GenderType) {
        // With nothing stored there is nothing to clear, so neither the store nor the flow
        // changes.
        val recentlySearchCollection =
            KeyValueStore.recentlySearchCollection ?: return
        recentlySearchCollection.setItemsForGender(
            genderType,
            emptyList()
        )
        KeyValueStore.recentlySearchCollection = recentlySearchCollection
        recentlySearchState.value = KeyValueStore.recentlySearchCollection
    }
}
