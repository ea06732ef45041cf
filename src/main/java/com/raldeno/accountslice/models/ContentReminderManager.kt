/*
 * Tracks recently added wish list and liked items as expose items, stores a list of them per type
 * in KeyValueStore, and keeps an ExposeItemState for each tracked type. On first use the object
 * registers itself for account, wish list, page, reaction and auth events, and it stays registered
 * until unregisterEvents is called. Adds and removals rewrite the stored list and may move the
 * state's latestItem to the newest entry. Login, logout and an invalid token reset every tracked
 * type, and opening the wish list or liked page clears that type's list once an item has been
 * exposed.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.auth.AuthEvent
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.wishlist.WishListEvent
import com.raldeno.appservice.wishlist.WishListItemState
import com.raldeno.pandakit.discovery.ContentReactionEvent
import com.raldeno.pandakit.events.PageEvent
import org.joda.time.DateTime

object ContentReminderManager :
    AccountEvent, WishListEvent, PageEvent, ContentReactionEvent, AuthEvent {
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(WishListEvent::class, this)
        EventBus.register(PageEvent::class, this)
        EventBus.register(ContentReactionEvent::class, this)
        EventBus.register(AuthEvent::class, this)
    }

    /**
     * WISH_LIST is always tracked and LIKES only under a Simplified Chinese locale; without a
     * LIKES entry in reminderStates, the state updates below skip it, although its stored list is
     * still written.
     */
    private val reminderTypes: List<UserCVWL.Type> = mutableListOf<UserCVWL.Type>().apply {
        add(UserCVWL.Type.WISH_LIST)
        if (LocaleUtil.isSimplifiedChinese) add(
            UserCVWL.Type.LIKES
        )
    }
    val reminderStates: Map<UserCVWL.Type, ExposeItemState> =
        mutableMapOf<UserCVWL.Type, ExposeItemState>().apply {
            reminderTypes.forEach {
                put(it, ExposeItemState())
            }
        }


    override fun onUserDidLogin(user: User) {
        resetAllExposeItems()
    }

    /**
     * Empties the stored list and latestItem; with isReset the type also returns to nothing
     * exposed, and latestItem updates are re-enabled after clearPendingExposeItems turned them
     * off.
     */
    fun clearExposeItems(type: UserCVWL.Type, isReset: Boolean = false) {
        reminderStates[type]?.apply {
            latestItem.value = null
            saveExposeItems(type, null)
            if (isReset) {
                hasItemExposed.value = false
                allUpdatingLatestItem = true
            }
        }
    }

    fun maintainAllExposeItems() {
        reminderTypes.forEach {
            maintainExposeItems(it)
        }
    }


    override fun onUserDidLogout() {
        resetAllExposeItems()
    }

    override fun onItemDidDelete(state: WishListItemState) {
        // Only an item no longer in the list clears its exposure, and an added item is exposed
        // only if it is in the list and has a first image.
        if (!state.isExisted) state.item?.let {
            it.id?.let { itemId -> removeExposeItem(UserCVWL.Type.WISH_LIST, itemId) }
        }
    }

    override fun onItemDidAdd(state: WishListItemState) {
        if (state.isExisted) state.item?.let {
            it.images?.images?.firstOrNull()?.url?.let { imageUrl ->
                addExposeItem(UserCVWL.Type.WISH_LIST, it.id, imageUrl)
            }
        }
    }

    override fun onLikedOpen() {
        clearPendingExposeItems(UserCVWL.Type.LIKES)
    }

    override fun onWishlistOpen() {
        clearPendingExposeItems(UserCVWL.Type.WISH_LIST)
    }

    override fun onTokenInvalid() {
        resetAllExposeItems()
    }

    /**
     * Blank cover URLs are ignored; every reaction other than LIKE removes the code from the liked
     * list.
     */
    override fun onContentReactionChanged(code: String, coverUrl: String, reaction: Reaction) {
        if (coverUrl.isNotBlank()) {
            if (reaction == Reaction.LIKE)
                addExposeItem(UserCVWL.Type.LIKES, code, coverUrl)
            else
                removeExposeItem(UserCVWL.Type.LIKES, code)
        }
    }

    /**
     * Only WISH_LIST and LIKES have stored lists; other types yield null, so adds and maintenance
     * store nothing for them.
     */
    fun getExposeItems(type: UserCVWL.Type): List<ExposeItem>? =
        when (type) {
            UserCVWL.Type.WISH_LIST -> KeyValueStore.wishlistExposeItems
            UserCVWL.Type.LIKES -> KeyValueStore.likedExposeItems
            else -> null
        }

    fun addExposeItem(type: UserCVWL.Type, id: String?, imageUrl: String?) {
        // An item without an id or an image cannot be stored or shown.
        if (id == null || imageUrl == null) return
        getExposeItems(type)?.run {
            // Re-adding an id moves it to the end with a new timestamp: [a, b] plus a becomes [b,
            // a], so the last entry is always the newest.
            val mutableList = filter { it.id != id }.toMutableList()
            val exposeItem = ExposeItem(id, imageUrl, DateTime.now())
            mutableList.add(exposeItem)
            saveExposeItems(type, mutableList)
            reminderStates[type]?.apply {
                if (allUpdatingLatestItem) latestItem.value = exposeItem
            }
        }

    }

    fun removeExposeItem(type: UserCVWL.Type, itemId: String) {
        maintainExposeItems(type, itemId)
    }

    fun resetAllExposeItems() {
        reminderTypes.forEach {
            clearExposeItems(it, true)
        }
    }

    fun maintainExposeItems(type: UserCVWL.Type, itemId: String? = null) {
        // With an itemId only that id is dropped and expired items stay; without one, items older
        // than 30 days are dropped. A missing list is saved as empty.
        val list = getExposeItems(type)?.run {
            itemId?.let { id ->
                filter { it.id != id }
            } ?: filter { it.isValid() }
        } ?: emptyList()
        saveExposeItems(type, list)
        reminderStates[type]?.apply {
            if (list.isEmpty()) latestItem.value = null
            else {
                list.last().also {
                    // latestItem follows the list's last entry only while updates are allowed, and
                    // it is not reassigned when it already holds that id.
                    if (allUpdatingLatestItem && it.id != latestItem.value?.id) {
                        latestItem.value = it
                    }
                }
            }
        }
    }

    private fun clearPendingExposeItems(type: UserCVWL.Type) {
        reminderStates[type]?.apply {
            // Nothing happens until an item has been exposed; after that, updates stay off until a
            // reset sets allUpdatingLatestItem again.
            if (hasItemExposed.value) {
                allUpdatingLatestItem = false
                clearExposeItems(type)
            }
        }
    }

    private fun saveExposeItems(type: UserCVWL.Type, items: List<ExposeItem>?) {
        when (type) {
            UserCVWL.Type.WISH_LIST -> KeyValueStore.wishlistExposeItems = items
            UserCVWL.Type.LIKES -> KeyValueStore.likedExposeItems = items
            else -> {}
        }
    }

    fun unregisterEvents() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(WishListEvent::class, this)
        EventBus.unregister(PageEvent::class, this)
        EventBus.unregister(ContentReactionEvent::class, this)
        EventBus.unregister(AuthEvent::class, this)
    }
}
