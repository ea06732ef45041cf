package com.raldeno.pandakit.livechat

/**
 * A single callback that takes no arguments, so no event details are passed.
 */
interface LiveChatEvent {
    /**
     * Called when a live chat event occurs.
     */
    fun onEvent()
}
