/*
 * Bag change callbacks with empty default bodies, so listeners override only the ones they need.
 */
package com.raldeno.appservice.bag

public interface BagEvent {
    public fun onItemsDidFetch(bag: Bag) {}

    public fun onItemDidAdd(item: Bag.Item) {}

    public fun onItemDidUpdate(bag: Bag) {}

    public fun onItemsDidDelete(itemIds: Set<String>) {}
}
