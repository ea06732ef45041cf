/*
 * Builds the item list for one category page from the parent view model's shared category content.
 * Loading and failure results pass through unchanged. On success it emits twice: first the
 * category's items followed by an entry button, then the same items with a three-column "more"
 * grid (added only when non-empty) placed before that button. The first list is set before
 * parentVm.fetchFindOutMoreItems() is called, so observers can render the category's items before
 * the extra items arrive.
 */
package com.raldeno.campaign.billboard.itemlisting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.GridTitleRvItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.common.views.TitleInfo

internal class CategoryItemListingPageViewModel(
    parentVm: CategoryItemListingViewModel,
    categoryId: String
) : ViewModel() {


    /**
     * switchMap cancels the running liveData block whenever categoryContent emits again, so a
     * pending second emission for an older result is dropped.
     */
    val content: LiveData<Result<List<ItemListingUIModel>>> = parentVm.categoryContent.switchMap { result ->
        liveData {
            when (result) {
                is Result.Loading -> emit(result)
                is Result.Failure -> emit(result)
                is Result.Success ->
                    // success case handle manually
                    run {
                        val entryButton = ButtonItem(
                            text = localizedString(R.string.campaign_billboard_listing_entrance_all),
                            marginBottom = dimen(R.dimen.spacing_L),
                            navigationResId = R.id.indexFragment
                        )
                        // A categoryId absent from the map gives an empty list, so the page then
                        // shows only the button, plus the grid if any extra items come back.
                        val items = result.value[categoryId] ?: listOf()
                        emit(Result.Success(items + entryButton))

                        // The second list starts again from the same items, so the second emission
                        // replaces the first one rather than adding to it.
                        val missItemList = arrayListOf<ItemListingUIModel>()
                        missItemList.addAll(items)
                        val more = parentVm.fetchFindOutMoreItems()
                        val moreEntry = GridTitleRvItem(
                            title = TitleInfo(
                                title = localizedString(R.string.campaign_billboard_listing_more_category)
                            ),
                            items = more,
                            decorations = listOf(
                                GridPaddingItemDecoration(
                                    dimen(R.dimen.spacing_S),
                                    0
                                )
                            ),
                            spanCount = 3
                        )
                        // Left out when no items came back, e.g. after a failed fetch.
                        if (more.isNotEmpty()) missItemList.add(moreEntry)
                        // The entry button stays last in both emissions.
                        missItemList.add(entryButton)

                        emit(Result.Success(missItemList.toList()))
                    }
            }
        }
    }
}
