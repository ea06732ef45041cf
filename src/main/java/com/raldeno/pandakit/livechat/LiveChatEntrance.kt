package com.raldeno.pandakit.livechat

/**
 * Only title and entranceId have to be set; the other members have defaults. isShow follows
 * shouldShowLiveChatEntrance.
 */
interface LiveChatEntrance {
    /**
     * A boolean value, determine whether should show this entrance
     */
    val isShow: Boolean
        get() = shouldShowLiveChatEntrance

    /**
     * Entrance title.
     */
    val title: String

    /**
     * Entrance ID.
     */
    val entranceId: Long

    /**
     * CTA code
     */
    val cta: String?
        get() = null

    /**
     * App domain / page URL of the entrance.
     */
    val uri: String
        get() = ""

    /**
     * Live chat robot entrance id.
     */
    val robotId: Long
        get() = 3481625

    /**
     * Custom information for the request.
     */
    val custom: String
        get() = "custom information string"
}
