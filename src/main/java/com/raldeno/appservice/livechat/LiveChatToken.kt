/*
 * Holds a chat token and its expiry time, each defaulting to null.
 */
package com.raldeno.appservice.livechat

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class LiveChatToken(
    val token: String? = null,
    val expiredAt: DateTime? = null
)
