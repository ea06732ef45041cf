package com.raldeno.pandakit.wishlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.wishlist.WishListItemAddRequest
import com.raldeno.appservice.wishlist.WishListItemDeleteRequest
import com.raldeno.appservice.wishlist.WishListRepository
import com.raldeno.pandakit.models.WishListBubble
import com.raldeno.pandakit.utils.addItemToWishListWithLogin
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel that shares the wishlist product ids and the wishlist bubble state between screens.
 */
class WishlistSharedViewModel(private val repo: WishListRepository) : ViewModel() {

    /**
     * Product ids currently in the wishlist, shared while subscribed
     * (kept for 5 seconds after the last subscriber leaves).
     */
    val wishListProductIds = repo.getProductIdsFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    /**
     * Writable bubble state, initialised from the KeyValueStore or a default bubble.
     */
    private val mutableBubbleState: MutableState<WishListBubble> =
        mutableStateOf(KeyValueStore.wishListBubble ?: WishListBubble())

    /**
     * Read-only view of the bubble state.
     */
    val bubbleState: State<WishListBubble> = mutableBubbleState

    /**
     * Activates the bubble for display.
     *
     * Sets the state to ACTIVE and stores the new bubble configuration in the KeyValueStore.
     * Only activates if the current state is INITIAL.
     */
    fun activateBubble() {
        // Only a bubble in the INITIAL state can become ACTIVE, so repeated calls and calls after
        // activation do nothing.
        val bubble = bubbleState.value.takeIf { it.isInitial } ?: return
        val newBubble = bubble.copy(
            state = WishListBubble.State.ACTIVE,
        )
        // The store is written before the in-memory state, so if persisting throws, the visible
        // state stays unchanged.
        KeyValueStore.wishListBubble = newBubble
        mutableBubbleState.value = newBubble
    }

    /**
     * Adds a product to the wishlist.
     *
     * Launches a coroutine that adds the item through the repository, requiring login if needed.
     *
     * @param request The wishlist item add request containing the product ID
     */
    fun addToWishList(request: WishListItemAddRequest) {
        // This returns as soon as the coroutine is launched, before the add completes, so callers
        // cannot see whether it succeeded.
        viewModelScope.launch {
            repo.addItemToWishListWithLogin(request)
        }
    }

    /**
     * Adds the product to the wishlist if isAdd is true, otherwise removes it.
     * The change is tracked for analytics in either case.
     *
     * @param productId The product ID
     * @param merchantId The merchant ID (nullable)
     * @param isAdd Whether to add the product to the wishlist
     * @param unitSalePrice The unit sale price (nullable)
     */
    fun updateWishList(
        productId: String,
        merchantId: String?,
        isAdd: Boolean,
        unitSalePrice: Double?,
    ) {
        // The change is tracked by WishlistSharedViewModelAspect after this returns (the add or
        // remove coroutine has been launched, not finished).
        if (isAdd) {
            addToWishList(
                request = WishListItemAddRequest(productId = productId),
            )
        } else {
            removeFromWishList(productId = productId)
        }
    }

    /**
     * Finishes the bubble by setting the state to FINISHED.
     *
     * Stores the new bubble configuration in the KeyValueStore. Only finishes the bubble if it is
     * currently showing.
     */
    fun finishBubble() {
        // Bubbles that are not showing, such as INITIAL or already FINISHED ones, are left as they
        // are.
        if (bubbleState.value.isShowing) {
            val newBubble = bubbleState.value.copy(state = WishListBubble.State.FINISHED)
            KeyValueStore.wishListBubble = newBubble
            mutableBubbleState.value = newBubble
        }
    }

    /**
     * Touches the bubble by setting the show time.
     *
     * Sets the show time to the current time and stores the new bubble configuration in the
     * KeyValueStore. Only touches the bubble if the show time is not already set.
     */
    fun touchBubble() {
        // The show time is recorded only on the first touch, and later touches keep that first
        // value.
        if (!bubbleState.value.isShowTimeSet) {
            val newBubble = bubbleState.value.copy(showTime = System.currentTimeMillis())
            KeyValueStore.wishListBubble = newBubble
            mutableBubbleState.value = newBubble
        }
    }

    /**
     * Removes a product from the wishlist.
     *
     * Launches a coroutine that looks up the wishlist item for the product and deletes it
     * from the repository. Nothing is done if no wishlist item is found for the product.
     *
     * @param productId The product ID
     */
    private fun removeFromWishList(productId: String) {

        viewModelScope.launch {
            // A null result means the product has no wishlist item, and the removal is silently
            // skipped.
            val wishListItemId = repo.getItemIdForProduct(productId)
            if (wishListItemId != null) {
                // The delete request carries both the product id and the looked-up wishlist item
                // id.
                repo.deleteWishListItem(
                    WishListItemDeleteRequest(
                        productId = productId,
                        itemId = wishListItemId,
                    ),
                )
            }
        }
    }

}
