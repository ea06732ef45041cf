/*
 * Caches the signed-in user's bag and a set of pending item ids, and keeps both in step with the
 * bag API. Every remote call reads the bag id from the account's current user, so a user must be
 * signed in first. Calls that change the bag either replace the cached Bag with the server's copy
 * or edit its item list in place under the lock, then post a BagEvent so listeners can refresh.
 * Pending ids are added when an item is added and dropped when the item is deleted or a fetch no
 * longer lists it as available; reset clears both.
 */
package com.raldeno.appservice.bag

import androidx.annotation.MainThread
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.common.Fields
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.user.User
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class BagRepository(
    private val bagService: BagService = ApiClient.retrofit.create(BagService::class.java)
) : ApiRepository {

    private val pendingItemIds = mutableSetOf<String>()
    /**
     * Returns a snapshot, so callers can iterate while the repository keeps changing the live set.
     */
    val pendingItemIdsCopy: Set<String> get() = pendingItemIds.toSet()
    val lock = ReentrantLock()

    var bag: Bag? = null
        private set
    val bagItems: List<Bag.Item> get() = bag?.items ?: emptyList()
    /**
     * Only items whose isAvailable is exactly true; null counts as unavailable.
     */
    val pendingItems: List<Bag.Item> get() = bagItems.filter { it.isAvailable == true }
    val currentUser: User
        get() {
            return accountRepo.user ?: throw CommonException.InternalInconsistency(
                    "User can not be null when call bag api"
            )
        }

    /**
     * Merges into an existing line when product, merchant, size and scale all match; otherwise
     * posts a new item. Any failure is logged and rethrown as a response exception built from
     * BagException.
     */
    suspend fun addItemToBag(
        addForm: BagItemAddRequest,
        inclusive: Set<Inclusive>? = Inclusive.ALL,
        imageSize: Set<Int>? = null
    ): Bag.Item = try {
        // If the item already exists in the bag, update it instead of adding a new one.
        bagItems.firstOrNull {
            it.productId == addForm.productId && it.merchantId == addForm.merchantId &&
                    it.sizeVariant?.size == addForm.size &&
                    it.sizeVariant?.scale == addForm.scale
        }?.let { existItem ->
            val existingQuantity = existItem.quantity + (addForm.quantity.toIntOrNull() ?: 0)
            // A non-numeric form quantity adds 0: an existing quantity of 2 with "3" gives 5, with
            // "x" stays 2. A matching item without a size variant falls through to a normal add.
            existItem.sizeVariant?.let {
                updateBagItem(
                        existItem.id,
                        BagItemUpdateRequest(
                                existingQuantity,
                                scale = it.scale,
                                size = it.size,
                                merchantSelection = addForm.merchantSelection
                        ),
                        inclusive,
                        imageSize
                )
                // The returned copy carries the summed quantity, while the cache itself was
                // replaced by updateBagItem.
                return existItem.copy(quantity = existingQuantity)
            }
        }

        val item = bagService.addBagItem(
                currentUser.bagId, addForm, inclusive?.joinToString(","),
                imageSize?.joinToString(",")
        )
        // Compared against the cache before the new item is in it, and merchant is ignored, so a
        // hit means another line with the same product, size and scale already exists.
        val previousItemSize = bagItems.firstOrNull {
            it.productId == item.productId && it.sizeVariant?.size == item.sizeVariant?.size &&
                    it.sizeVariant?.scale == item.sizeVariant?.scale
        }
        lock.withLock {
            // With no match the new item is appended locally; nothing is appended when bag has not
            // been loaded yet, though the id is still marked pending.
            if (bagItems.isEmpty() || previousItemSize == null) {
                bag?.let { freshBag ->
                    val newItems = bagItems.toMutableList()
                    newItems.add(item)
                    freshBag.items = newItems
                }
            }
            addPendingItem(item.id)
        }
        // With a match the local list is not patched, so the whole bag is reloaded instead, which
        // also prunes pending ids.
        if (previousItemSize != null) {
            fetchBag()
        }
        EventBus.post(BagEvent::class) { it.onItemDidAdd(item) }
        item
    } catch (ex: Exception) {
        Logger.error("Add item to bag error", ex)
        throw ex.toResponseException(BagException)
    }

    /**
     * Replaces the whole cached bag with the server's response; the return-user flag is sent as
     * false when it is null.
     */
    suspend fun updateBagItem(
        itemId: String,
        updateForm: BagItemUpdateRequest,
        inclusive: Set<Inclusive>? = Inclusive.ALL,
        imageSize: Set<Int>? = null
    ): Bag = bagService.updateBagItem(
            currentUser.bagId,
            itemId,
            updateForm,
            inclusive?.joinToString(","),
            imageSize?.joinToString(","),
            currentUser.isReturnUser == true
    ).also { freshBag ->
        bag = freshBag
        EventBus.post(BagEvent::class) { it.onItemDidUpdate(freshBag) }
    }

    suspend fun fetchBag(
            inclusive: Set<Inclusive>? = Inclusive.ALL,
            imageSize: Set<Int>? = null,
            fields: Fields = Fields.FULL
    ): Bag = bagService.fetchBag(
            currentUser.bagId,
            inclusive?.joinToString(","),
            imageSize?.joinToString(","),
            currentUser.isReturnUser == true,
            fields
    ).also { freshBag ->
        bag = freshBag
        lock.withLock {
            // Drops pending ids whose item is missing or not available in the fresh bag: pending
            // {a, b} with a available and b unavailable leaves {a}.
            pendingItemIds
                    .filter { itemId -> pendingItems.firstOrNull { it.id == itemId } == null }
                    .forEach { itemId -> removePendingItem(itemId) }
        }
        EventBus.post(BagEvent::class) { it.onItemsDidFetch(freshBag) }
    }

    /**
     * Reads only; neither the cache nor listeners are touched.
     */
    suspend fun fetchBagItem(
        itemIds: Set<String>,
        inclusive: Set<Inclusive>? = null,
        imageSize: Set<Int>? = null
    ): Bag = bagService.fetchBagItem(
            currentUser.bagId,
            itemIds.joinToString(","),
            currentUser.isReturnUser == true,
            inclusive?.joinToString(","),
            imageSize?.joinToString(",")
    )

    suspend fun itemCount(): Int = bagService.fetchBagItemCount(
            currentUser.bagId
    ).count

    suspend fun deleteItemFromBag(itemId: String) {
        var needUpdateLocalData = true
        try {
            bagService.removeBagItem(currentUser.bagId, itemId)
        } catch (ex: Exception) {
            Logger.error("Delete item from bag error", ex)
            // A 404 means the item is already gone on the server, so the local copy is still
            // cleaned; any other error leaves the cache unchanged.
            needUpdateLocalData = (ex as? HttpException)?.code() == HttpURLConnection.HTTP_NOT_FOUND
            throw ex
        } finally {
            // Runs on success too, and on a 404 before the exception reaches the caller.
            if (needUpdateLocalData) {
                lock.withLock {
                    bag?.items = bagItems.filter { it.id != itemId }
                    removePendingItem(itemId)
                }
                EventBus.post(BagEvent::class) { it.onItemsDidDelete(setOf(itemId)) }
            }
        }
    }

    /**
     * Same rules as deleteItemFromBag, applied to every id in the set, with one event listing all
     * of them.
     */
    suspend fun deleteItemsFromBag(itemIds: Set<String>) {
        var needUpdateLocalData = true
        try {
            bagService.removeBagItems(currentUser.bagId, itemIds.joinToString(","))
        } catch (ex: Exception) {
            Logger.error("Delete multiple items from bag error", ex)
            needUpdateLocalData = (ex as? HttpException)?.code() == HttpURLConnection.HTTP_NOT_FOUND
            throw ex
        } finally {
            if (needUpdateLocalData) {
                lock.withLock {
                    bag?.items = bagItems.filter { itemIds.contains(it.id).not() }
                    itemIds.forEach { removePendingItem(it) }
                }
                EventBus.post(BagEvent::class) { it.onItemsDidDelete(itemIds) }
            }
        }
    }

    /**
     * Takes no lock itself; the repository's own changes to the set run inside lock.
     */
    @MainThread
    fun isPendingItem(itemId: String) = pendingItemIds.contains(itemId)

    @MainThread
    fun addPendingItem(itemId: String) = pendingItemIds.add(itemId)

    @MainThread
    fun removePendingItem(itemId: String) = pendingItemIds.remove(itemId)

    @MainThread
    fun clearPendingItems() = pendingItemIds.clear()

    /**
     * Takes no lock and posts no event.
     */
    @MainThread
    fun reset() {
        bag = null
        clearPendingItems()
    }
}
