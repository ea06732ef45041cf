package com.raldeno.pandakit.livechat

/**
 * Live chat internal flag.
 */
internal const val LiveChatInternalFlag = "LiveChatInternal"
