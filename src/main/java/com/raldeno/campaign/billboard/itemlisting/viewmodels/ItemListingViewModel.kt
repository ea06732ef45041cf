/*
 * Loads a ranking list for the parameters passed in, and reloads it on demand. refreshTrigger
 * starts with one Event, so contents starts its first load as soon as it is observed. Each
 * refresh() sets a new Event, and switchMap then drops the running liveData block and starts a
 * fresh one on Dispatchers.IO. That block emits Loading, then either Success with the items and an
 * entry button, or Failure.
 */
package com.raldeno.campaign.billboard.itemlisting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.repositories.BillboardRepository
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.pandakit.navigations.BillboardListingParameter
import kotlinx.coroutines.Dispatchers

internal class ItemListingViewModel(
    val params: BillboardListingParameter,
    billboardRepo: BillboardRepository
) : ViewModel() {

    /**
     * The initial value is what triggers the first load; without it nothing is fetched until
     * refresh() is called.
     */
    private val refreshTrigger = MutableLiveData<Event<Unit>>().apply { value = Event(Unit) }

    val contents: LiveData<Result<List<ItemListingUIModel>>> =
        refreshTrigger.switchMap {
            liveData(Dispatchers.IO) {

                emit(Result.Loading())

                try {
                    // A gender given in params is used first; the account's gender is used only
                    // when params.genderType is null.
                    val gender = params.genderType ?: accountRepo.gender
                    val items = billboardRepo.fetchRankingByProductType(
                        gender,
                        params.listingType
                    )
                    val entryButton = ButtonItem(
                        text = localizedString(R.string.campaign_billboard_listing_entrance_all),
                        marginBottom = dimen(R.dimen.spacing_L),
                        navigationResId = R.id.indexFragment
                    )
                    emit(Result.Success(items + entryButton))
                } catch (e: Exception) {
                    // Any exception from the gender lookup, the fetch or building the button ends
                    // up here as a Failure that names the params.
                    emit(Result.Failure("Load brand item for $params failed", e))
                }
            }
        }

    fun refresh() {
        // This assigns value directly, so it must be called on the main thread.
        refreshTrigger.value = Event(Unit)
    }
}
