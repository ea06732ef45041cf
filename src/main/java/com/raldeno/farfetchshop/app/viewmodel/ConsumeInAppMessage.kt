package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.pandakit.inappmessage.consumeMessages
import kotlinx.coroutines.coroutineScope

internal class ConsumeInAppMessage {

    suspend operator fun invoke() {
        // Persists the pool, then displays what is neither displayed nor read, and suspends until
        // that returns.
        coroutineScope { consumeMessages(true) }
    }
}
