/*
 * Handles user actions from billboard listing modules and turns them into observable LiveData
 * streams, repository calls and navigation. The UI calls the ItemListingActions methods, and those
 * methods post to moduleClickEvents, trackingEvents or the in-memory category and expansion maps.
 * EventBus callbacks for account, setting and wish list events are registered in init and
 * unregistered in onCleared. A preference fetch or update re-posts the refresh trigger, and
 * favoriteBrandsMap reloads through switchMap. Wish list add, delete and fetch events post a
 * product id or null to wishListItemId.
 */
package com.raldeno.campaign.billboard.common.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.UserPreference
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.appservice.wishlist.WishListEvent
import com.raldeno.appservice.wishlist.WishListItemAddRequest
import com.raldeno.appservice.wishlist.WishListItemDeleteRequest
import com.raldeno.appservice.wishlist.WishListItemState
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.uimodel.TitlePagersItem
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.navigations.NavigateParameter
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.utils.addItemToWishListWithLogin
import kotlinx.coroutines.launch

class ListingActionsViewModel(private val preferenceRepo: PreferenceRepository) : ViewModel(),
    ItemListingActions,
    AccountEvent,
    SettingEvent,
    WishListEvent {

    // user preference change -> preference repository fetch favourite
    private val _refreshTrigger = MutableLiveData(Event(Unit))

    // module button click navigate event
    val moduleClickEvents = MutableLiveData<Event<ModuleClickModel>>()

    // omniture tracking event
    val trackingEvents = MutableLiveData<Event<Pair<Int, String>>>()

    // product id of the last added or removed wish list item
    val wishListItemId = MutableLiveData<String>()

    // fav brand
    val favoriteBrandsMap: LiveData<Map<GenderType, List<String>>> = _refreshTrigger.switchMap {
        // A new liveData block starts on each trigger emission. Because the trigger starts with a
        // value, the first fetch runs as soon as favoriteBrandsMap is observed.
        liveData {
            try {
                emit(preferenceRepo.fetchFavouriteDesigners())
            } catch (ex: Exception) {
                // On failure an empty map is emitted, so isBrandFavorite answers false for every
                // brand until a later refresh succeeds.
                emit(mapOf())
                Logger.error("Fetch favorite designer error", ex)
            }
        }
    }

    private val _dismissTrigger = MutableLiveData<Event<Unit>>()

    @Suppress("unused")
    val dismissEvents: LiveData<Event<Unit>> = _dismissTrigger

    /**
     * Maps a module uuid to the category id selected in it; kept only in memory.
     */
    private val selectedCategories = mutableMapOf<String, String>()

    /**
     * Maps a TitlePagersItem id to its expanded flag; a missing id counts as collapsed.
     */
    private val expandedStates = mutableMapOf<String, Boolean>()

    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        EventBus.register(WishListEvent::class, this)
    }

    /**
     * After clearing, every title pager reads as collapsed on its next lookup.
     */
    fun resetExpandedStates() {
        expandedStates.clear()
    }

    override fun selectCategory(uuid: String, categoryId: String) {
        // Tracking fires only when a module changes from one selected category to a different one.
        // For example, null to "a" posts nothing, "a" to "b" posts "b", and "b" to "b" posts
        // nothing.
        if (selectedCategories[uuid] != null && selectedCategories[uuid] != categoryId) {
            val page = OmniPageActions.SELECT_CATEGORY.tid
            trackingEvents.postValue(Event(page to categoryId))
        }
        selectedCategories[uuid] = categoryId
    }

    override fun getSelectedCategoryId(uuid: String): String? {
        return selectedCategories[uuid]
    }

    override fun onModuleClick(clickModel: ModuleClickModel) {
        moduleClickEvents.postValue(Event(clickModel))
    }

    override fun setProductFavorite(productId: String, isAdd: Boolean) {
        viewModelScope.launch {
            if (isAdd) {
                val request = WishListItemAddRequest(productId, null, null)
                wishListRepo.addItemToWishListWithLogin(request)
            } else {
                // Deleting needs the wish list item id. If the repository has no id for the
                // product, no delete request is sent, but the removal tracking below is still
                // posted.
                val itemId = wishListRepo.getItemIdForProduct(productId)

                if (itemId != null) {
                    val request = WishListItemDeleteRequest(productId, itemId)
                    wishListRepo.deleteWishListItem(request)
                }
            }

            // The tracking event is posted only after the add or delete call returns inside the
            // coroutine.
            val page = if (isAdd) OmniPageActions.ADD_TO_WISH_LIST.tid else OmniPageActions.REMOVE_WISH_LIST_IN_OTHER_PAGE.tid

            trackingEvents.postValue(Event(page to productId))
        }
    }

    override fun isFavoriteProduct(productId: String): Boolean =
        wishListRepo.containsProduct(productId)

    override fun isBrandFavorite(brandId: String, genderType: GenderType): Boolean {
        // Reads the current value only, so it returns false before the first fetch has emitted.
        return favoriteBrandsMap.value?.get(genderType)?.contains(brandId) == true
    }

    override fun setBrandFavorite(brandId: String, genderType: GenderType, isAdd: Boolean) {
        viewModelScope.launch {
            try {
                if (isAdd) {
                    preferenceRepo.updateDesignerPreferences(genderType, setOf(brandId))
                } else {
                    preferenceRepo.removeDesignerPreferences(genderType, setOf(brandId))
                }

                // favorite module tracking
                trackingEvents.postValue(Event(OmniPageActions.FAVORITE.tid to "$brandId,$isAdd"))
            } catch (ex: Exception) {
                // Failures are only logged: no tracking is posted, and favoriteBrandsMap is not
                // refreshed from here.
                Logger.error("Fav brand error $isAdd", ex)
            }
        }
    }

    override fun openUri(uri: Uri) {
        Navigator.openUri(uri)
    }

    override fun updateTitlePagers(uiModel: TitlePagersItem, isTriggeredByClick: Boolean) {
        if (isTriggeredByClick) {
            trackingEvents.postValue(Event(OmniPageActions.EXPAND_CATEGORY.tid to uiModel.type.orEmpty()))
        }
        // Toggles the state by reading the current value (false by default) and storing its
        // inverse. The first call on a new id therefore stores true.
        val isExpanded = isTitlePagersExpanded(uiModel)
        expandedStates[uiModel.id] = !isExpanded
    }

    override fun isTitlePagersExpanded(uiModel: TitlePagersItem): Boolean {
        // The right side of the elvis runs only when the id is absent. In that case it records
        // false for the id and returns false.
        return expandedStates[uiModel.id] ?: false.also { expandedStates[uiModel.id] = false }
    }

    override fun navigate(parameter: NavigateParameter) {
        Navigator.current.navigate(parameter.pageName, parameter.parameter, parameter.title)
    }

    override fun onItemDidAdd(state: WishListItemState) {
        // Add and delete both post the same product id, so this value alone does not tell
        // observers which change happened.
        wishListItemId.postValue(state.productId)
    }

    override fun onItemDidDelete(state: WishListItemState) {
        wishListItemId.postValue(state.productId)
    }

    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        // Every preference fetch or update posts a fresh Event, which makes switchMap reload the
        // favourite designers.
        _refreshTrigger.postValue(Event(Unit))
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        _refreshTrigger.postValue(Event(Unit))
    }

    override fun onUserProfileAndBenefitsDidFetch() {
        _dismissTrigger.postValue(Event(Unit))
    }

    // reset once the wish list items are fetched
    override fun onItemsDidFetch(wishList: WishList) {
        // Posting null clears the last changed product id after a full wish list fetch.
        wishListItemId.postValue(null)
    }

    override fun openPageWithArgs(resId: Int, args: Bundle) {
        // For the index fragment, navigation first tries to pop back to an existing entry without
        // removing it. It navigates only if pop returns false.
        if (resId == R.id.indexFragment) {
            if (!Navigator.current.pop(resId, false)) {
                Navigator.current.navigate(resId, args = args)
            }
        } else {
            Navigator.current.navigate(resId, args = args)
        }
    }

    /**
     * Unregisters the same three event types registered in init, so the bus stops calling this
     * instance once it is cleared.
     */
    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(WishListEvent::class, this)
    }
}
