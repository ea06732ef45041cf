/*
 * Keeps two persisted flags in the encrypted key-value store and exposes chat-page requests
 * through flows. The daily greeting flag is mirrored into a state flow that is seeded from storage
 * and updated on every write. The incoming-call flag is read once and then cleared. Opening the
 * chat page uses a state flow as a latch alongside a shared flow that replays the latest event.
 */
package com.raldeno.pandakit.celebrity

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class CelebrityRepository {

    private val dailyGreetingDelegate = KeyValueStoreDelegate(defaultValue = true)
    /**
     * Extension property on the store object, backed by the delegate above, with a default of
     * true.
     */
    private var EncryptedKeyValueStore.isDailyGreetingEnabled by dailyGreetingDelegate
    private val incomingCallDelegate = KeyValueStoreDelegate(defaultValue = true)
    private var EncryptedKeyValueStore.shouldShowIncomingCall by incomingCallDelegate

    /**
     * Read from storage only once, at construction; a null stored value is treated as enabled.
     */
    private val dailyGreetingFlow =
        MutableStateFlow(EncryptedKeyValueStore.isDailyGreetingEnabled ?: true)
    val dailyGreetingStateFlow = dailyGreetingFlow.asStateFlow()

    private val openChatPageFlow = MutableStateFlow<Unit?>(null)
    val openChatPageStateFlow = openChatPageFlow.asStateFlow()

    private val openChatPageEvents = MutableSharedFlow<Unit?>(replay = 1)
    val openChatPageEventFlow = openChatPageEvents.asSharedFlow()

    fun requestOpenChatPage() {
        // Sets the latch only when it is clear, so repeated requests do nothing until
        // updateOpenChatPage(null) resets it.
        if (openChatPageStateFlow.value == null) {
            openChatPageFlow.value = Unit
        }
    }

    fun updateOpenChatPage(data: Unit? = null) {
        // The event goes out before the state changes, so event collectors see every call,
        // including repeated values that the state flow would conflate.
        openChatPageEvents.tryEmit(data)
        openChatPageFlow.value = data
    }

    fun updateDailyGreetingEnabled(enabled: Boolean) {
        // Storage is written before the flow, so collectors never see a value that has not been
        // persisted.
        EncryptedKeyValueStore.isDailyGreetingEnabled = enabled
        dailyGreetingFlow.value = enabled
    }

    /**
     * Returns whether the incoming call should be shown; once it is, the stored flag is cleared.
     */
    fun consumeIncomingCall(): Boolean {
        // Only an explicit true counts; a null read is treated as false.
        val shouldShow = EncryptedKeyValueStore.shouldShowIncomingCall == true
        if (shouldShow) {
            EncryptedKeyValueStore.shouldShowIncomingCall = false
        }
        return shouldShow
    }
}
