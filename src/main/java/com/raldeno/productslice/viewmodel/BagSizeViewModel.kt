/*
 * Keeps a LiveData text label of the available bag item count in step with bag events. The view
 * model registers itself on the event bus at construction, sets the first label, then rebuilds the
 * label from the repository on each of its four bag callbacks, ignoring their arguments. It
 * unregisters when cleared.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.bag.BagEvent
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.pandakit.utils.availableBagItemsCountLabel

class BagSizeViewModel(
    private val bagRepository: BagRepository,
) : ViewModel(), BagEvent {
    private val mutableCountLabel = MutableLiveData<String>()
    val countLabel: LiveData<String> = mutableCountLabel

    init {
        EventBus.register(BagEvent::class, this)
        // Uses setValue, so construction must happen on the main thread.
        mutableCountLabel.value = buildCountLabel()
    }

    // Every bag change refreshes the available items count label.
    override fun onItemDidUpdate(bag: Bag) {
        mutableCountLabel.value = buildCountLabel()
    }

    override fun onItemsDidFetch(bag: Bag) {
        mutableCountLabel.value = buildCountLabel()
    }

    override fun onItemDidAdd(item: Bag.Item) {
        mutableCountLabel.value = buildCountLabel()
    }

    override fun onItemsDidDelete(itemIds: Set<String>) {
        mutableCountLabel.value = buildCountLabel()
    }

    override fun onCleared() {
        // Pairs with the registration in init, so a cleared instance stops receiving bag events.
        EventBus.unregister(BagEvent::class, this)
    }

    /**
     * The label comes from the repository's current state.
     */
    fun buildCountLabel() = bagRepository.availableBagItemsCountLabel
}
