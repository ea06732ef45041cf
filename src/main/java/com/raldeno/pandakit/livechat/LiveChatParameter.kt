/*
 * Holds the consult source handed to a live-chat session.
 */
package com.raldeno.pandakit.livechat

import com.qiyukf.unicorn.api.ConsultSource

data class LiveChatParameter(
    val source: ConsultSource
)
