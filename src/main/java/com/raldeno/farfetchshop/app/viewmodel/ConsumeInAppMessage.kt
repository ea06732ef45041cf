package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.pandakit.inappmessage.InAppMessageConsumer

internal class ConsumeInAppMessage {

    suspend operator fun invoke() {
        // Runs startConsume with idle waiting enabled and suspends until it returns.
        InAppMessageConsumer.startConsume(true)
    }
}
