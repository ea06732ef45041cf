/*
 * Keeps a cached copy of the signed-in user's wish list, changes it through the remote service and
 * tells listeners about each change. Add, delete and fetch all take the wish list id from the
 * current account user and post a WishListEvent on the event bus. A state flow of product ids
 * mirrors the cache: the wishList setter rebuilds it, and add and delete first change it
 * optimistically, then reset it from the cache once the request ends. The lock is held around
 * in-place edits of the cached items and around the optimistic id updates.
 */
package com.raldeno.appservice.wishlist

import androidx.annotation.MainThread
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.common.Fields
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// Product ids of the items, empty when there are no items
private val List<WishList.Item>?.productIds: Set<String>
    get() = this?.map { it.productId }.orEmpty().toSet()

/**
 * Every network call goes through this service, which by default is built from the shared Retrofit
 * client.
 */
class WishListRepository(wishListService: WishListService = ApiClient.retrofit.create(
    WishListService::class.java)) : ApiRepository {

    private val service = wishListService

    private val lock = ReentrantLock()

    // Every assignment, null included, republishes the product id set. Edits made to items on the
    // existing object bypass this setter, so add and delete reset the flow themselves.
    var wishList: WishList? = null
        set(value) {
            field = value
            productIdsFlow.value = value?.items.productIds
        }
    val items: List<WishList.Item>? get() = wishList?.items
    val itemCount: Int get() = items?.size ?: 0
    // Read on every service call, and throws InternalInconsistency when no user is signed in;
    // inside add the throw is caught and only logged, but it escapes from fetch.
    val currentUser: User get() {
        return accountRepo.user ?: throw CommonException.InternalInconsistency(
            "User can not be null when call wishlist api")
    }

    // Sent as the default inclusive value on fetches; a fetch that asks for exactly this set still
    // counts as unfiltered for caching.
    val quickFilterTypes: Set<QuickFilterType> = setOf(
        QuickFilterType.IN_BAG,
        QuickFilterType.BOUGHT,
        QuickFilterType.FAVORITE_DESIGNER,
        QuickFilterType.PREFERENCE_PRODUCT
    )

    private val productIdsFlow = MutableStateFlow<Set<String>>(setOf())

    // Clearing goes through the setter, so the product id flow is emptied too.
    @MainThread
    fun clearWishList() {
        wishList = null
    }

    suspend fun addItemToWishList(itemAdd: WishListItemAddRequest, imageSize: Set<Int>? = null) {
        try {
            // Marks the product before the request so observers update at once; the finally block
            // later corrects this from the cache.
            updateProductIdSet(true, itemAdd.productId)
            val added = service.addWishListItem(currentUser.wishlistId, itemAdd, imageSize?.joinToString(","))
            // With 100 or more cached items, the whole list is fetched again instead of prepending
            // locally.
            if (itemCount >= 100) {
                fetchWishList()
            } else {
                lock.withLock {
                    if (wishList == null) {
                        // With no cache, a list holding only the wish list id is created so the
                        // new item has somewhere to go.
                        wishList = WishList(currentUser.wishlistId)
                    }

                    // The new item goes first, and the list is rebuilt rather than mutated.
                    wishList?.let { it.items = listOf(added) + (it.items ?: listOf<WishList.Item>()) }
                }
            }
        } catch (e: Exception) {
            // Failures while handling the error are ignored.
            try {
                Logger.error("Fail to add product to WishList", e)
                val responseError = e.toResponseException(WishListException)
                // AlreadyExist while the cache lacks the product means the cache is behind the
                // server, so it is refreshed; any other error ends here.
                if ((responseError is WishListException.AlreadyExist) && !containsProduct(itemAdd.productId)) {
                    fetchWishList()
                }
            } catch (ignored: Exception) {
            }
        } finally {
            // Success is judged only by whether the cache now holds the product. Example: a
            // network failure leaves the cache without it, so the flow drops the optimistic id,
            // item is null and the event reports false.
            val item = items?.firstOrNull { it.productId == itemAdd.productId }
            productIdsFlow.value = items.productIds
            EventBus.post(WishListEvent::class) {
                it.onItemDidAdd(
                    WishListItemState(
                        itemAdd.productId,
                        item,
                        item != null,
                        itemAdd.source
                    )
                )
            }
        }
    }

    suspend fun deleteWishListItem(item: WishListItemDeleteRequest) {
        // Captured before the request so the event can still carry the item after it leaves the
        // cache.
        val deletedItem = wishList?.items?.firstOrNull { it.id == item.itemId }
        var states = false
        try {
            updateProductIdSet(false, item.productId)
            service.deleteWishListItem(currentUser.wishlistId, item.itemId)
            states = true
        } catch (e: Exception) {
            Logger.error("Fail to delete product from WishList", e)
            val responseError = e.toResponseException(WishListException)
            // NotExist counts as success, since the item is already gone on the server; any other
            // failure leaves the cache untouched.
            if (responseError is WishListException.NotExist) {
                states = true
            }
        } finally {
            if (states) {
                lock.withLock {
                    wishList?.also { wishList ->
                        wishList.items = wishList.items?.filter { it.id != item.itemId }
                    }
                }
            }
            // Rebuilt from the cache, which puts the product id back when deletion failed and the
            // cached item is still there.
            productIdsFlow.value = items.productIds
            // The third argument is !states, so it is true only when deletion failed.
            EventBus.post(WishListEvent::class) {
                it.onItemDidDelete(
                    WishListItemState(
                        item.productId,
                        deletedItem,
                        !states,
                        item.source
                    )
                )
            }
        }
    }

    suspend fun fetchWishList(
        category: String? = null,
        brand: String? = null,
        inclusive: String? = null,
        shouldReset: Boolean = false,
        searchFromFilter: Boolean = false,
        fields: Fields = Fields.FULL
    ): WishList {
        // With no inclusive given, all quick filter values are sent, joined by commas.
        val res = service.fetchWishList(currentUser.wishlistId,
            category, brand, inclusive ?: quickFilterTypes.joinToString(",") { it.value }, fields)
        // Should always update productIdsFlow in these following cases.
        if (category.isNullOrEmpty() && brand.isNullOrEmpty()
            && (inclusive.isNullOrEmpty() || inclusive.split(",").toSet() == quickFilterTypes.map { it.value }.toSet())
        ) {
            // The cache takes only unfiltered results: no category or brand, and inclusive either
            // empty or the same set of values as the quick filters, in any order.
            wishList = res
        }

        // should send the full list message only when the request list is not filtered.
        if (category.isNullOrEmpty() && brand.isNullOrEmpty() && inclusive.isNullOrEmpty()) {
            // Example: passing all quick filter values explicitly as inclusive updates the cache
            // above, but still posts onFilterItemsDidFetch, because inclusive is not empty.
            EventBus.post(WishListEvent::class) {
                it.onItemsDidFetch(
                    res
                )
            }
        } else {
            EventBus.post(WishListEvent::class) {
                it.onFilterItemsDidFetch(
                    res,
                    searchFromFilter,
                    shouldReset
                )
            }
        }
        return res
    }

    @MainThread
    fun getItemIdForProduct(productId: String): String? {
        // Null when nothing is cached or no item matches; the first match wins.
        return items?.firstOrNull { it.productId == productId }?.id
    }

    @MainThread
    fun containsProduct(productId: String): Boolean {
        // False when nothing is cached.
        return items?.any { it.productId == productId } == true
    }

    // A StateFlow underneath, so a new collector gets the current set first.
    fun getProductIdsFlow(): Flow<Set<String>> = productIdsFlow

    // Reads and writes the flow value under the lock, so two updates through this method cannot
    // lose each other. Adding an id that is already present yields an equal set, which a StateFlow
    // does not emit again.
    fun updateProductIdSet(isAdd: Boolean, productId: String) {
        lock.withLock {
            productIdsFlow.value = if (isAdd) {
                productIdsFlow.value + productId
            } else {
                productIdsFlow.value - productId
            }
        }
    }

    suspend fun updateWishListMerchantSize(itemId: String, sizeVariant: SizeVariant) {
        try {
            // Failures are logged and passed on; the cached list is not changed either way.
            service.updateWishListItem(currentUser.wishlistId, itemId, WishListItemUpdateRequest(sizeVariant.size))
        } catch (e: Exception) {
            Logger.error("update wish list merchant size error", e)
            throw e
        }
    }
}
