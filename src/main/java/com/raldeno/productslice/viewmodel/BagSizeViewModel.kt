package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.bag.BagEvent
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.pandakit.utils.getAvailableBagItemsCountLabel

/**
 * Mirrors the available bag items count label, refreshed on bag events.
 */
class BagSizeViewModel(
    private val bagRepository: BagRepository,
) : ViewModel(), BagEvent {
    private val mutableCountLabel = MutableLiveData<String>()
    val countLabel: LiveData<String> = mutableCountLabel

    init {
        EventBus.register(BagEvent::class, this)
        // Seeds the label so it has a value before any bag event arrives.
        mutableCountLabel.p(buildCountLabel())
    }

    // Every bag change refreshes the available items count label.
    override fun onItemDidUpdate2(bag: Bag) {
        mutableCountLabel.p(buildCountLabel())
    }

    override fun onItemsDidFetch3(bag: Bag) {
        mutableCountLabel.p(buildCountLabel())
    }

    override fun onItemDidAdd3(item: Bag.Item) {
        mutableCountLabel.p(buildCountLabel())
    }

    override fun onItemsDidDelete2(itemIds: Set<String>) {
        mutableCountLabel.p(buildCountLabel())
    }

    override fun onCleared() {
        // Pairs with the registration in init, so a cleared view model stops receiving bag events.
        EventBus.unregister(BagEvent::class, this)
    }

    fun buildCountLabel() = bagRepository.getAvailableBagItemsCountLabel()
}
