@file:JvmName("WishlistSharedViewModelKt")

package com.raldeno.pandakit.wishlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.pandakit.models.WishListBubble
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Remembers the wishlist status for a specific product ID.
 *
 * This composable function creates a flow that maps wishlist product IDs to a boolean
 * indicating whether the specified product is in the wishlist. The result is cached
 * using remember to avoid recalculating the flow for the same product ID.
 *
 * @param flow A flow of wishlist product IDs
 * @param productId The product ID to check wishlist status for
 * @return A flow emitting true if the product is in the wishlist, false otherwise
 */
@Composable
fun rememberWishListStatusForProductId(
    flow: Flow<Set<String>>,
    productId: String,
) = remember(productId) {
    // The mapping is keyed only on productId, so passing a different flow with the same productId
    // keeps the earlier mapping. Every set emission produces a value, even when the boolean
    // repeats.
    flow.map { wishListIds ->
        wishListIds.contains(productId)
    }
}

/**
 * The wishlist bubble configuration persisted in the KeyValueStore.
 */
internal var KeyValueStore.wishListBubble: WishListBubble? by KeyValueStoreDelegate(
    WishListBubble(),
)
