package com.raldeno.appkit.eventbus

import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {

    interface CartEvent {
        fun onChanged(count: Int)
    }

    private class Recorder : CartEvent {
        val counts = mutableListOf<Int>()
        override fun onChanged(count: Int) {
            counts += count
        }
    }

    @After
    fun tearDown() = EventBus.unregister<CartEvent>(CartEvent::class)

    @Test
    fun postReachesRegisteredSubscribersUntilUnregistered() {
        val first = Recorder()
        val second = Recorder()
        EventBus.register(CartEvent::class, first, Dispatchers.Unconfined)
        EventBus.register(CartEvent::class, second, Dispatchers.Unconfined)

        EventBus.post(CartEvent::class) { it.onChanged(2) }
        EventBus.unregister(CartEvent::class, first)
        EventBus.post(CartEvent::class) { it.onChanged(3) }

        assertEquals(listOf(2), first.counts)
        assertEquals(listOf(2, 3), second.counts)
    }
}
