/*
 * Holds a cached chat token and user id; isExpired is true when there is no token or expiry, or
 * when less than one minute is left before expiredAt.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.appservice.livechat.LiveChatToken

internal data class LiveChatAuthToken(
    var token: LiveChatToken? = null,
    var userId: String? = null,
) {
    val isExpired: Boolean
        get() = token?.expiredAt?.minusMinutes(1)?.isBeforeNow != false

    fun clear() {
        token = null
        userId = null
    }
}
