/*
 * Relays wish-list item-added notifications from EventBus to observers as a one-shot Event holding
 * whether the item already existed. It registers in init and unregisters in onCleared, so it
 * listens only while the ViewModel is alive.
 */
package com.raldeno.pandakit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.wishlist.WishListEvent
import com.raldeno.appservice.wishlist.WishListItemState

class WishListAnimationViewModel : ViewModel(), WishListEvent {

    private val animationEvent = MutableLiveData<Event<Boolean>>()
    private val animationEventLiveData: LiveData<Event<Boolean>> = animationEvent

    init {
        EventBus.register<WishListEvent>(WishListEvent::class, this)
    }

    fun getAnimationEventLiveData(): LiveData<Event<Boolean>> {
        return animationEventLiveData
    }

    override fun onItemDidAdd(state: WishListItemState) {
        // LiveData's value setter must be called on the main thread.
        animationEvent.value = Event(state.isExisted)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister<WishListEvent>(WishListEvent::class, this)
    }
}
