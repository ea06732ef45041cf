/*
 * Builds tracking parameter maps for in-app messages and passes them to the Omni tagging
 * functions. Clicks and displays go through buildTrackingParams with a page-action tid and are
 * sent by tagOmniPageAction. Receipt builds a smaller map with a system-action tid and is sent by
 * tagOmniSystemAction. One shared instance is exposed through the companion.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlin.collections.mutableMapOf

/**
 * In-app message tracking. InAppMessageConsumer calls these itself (received, displayed,
 * clicked); no pointcut is woven.
 */
internal class InAppMessageConsumerAspect {

    /**
     * An explicit link overrides the message's default tracking link; the mode is sent as its
     * lowercase string, and a null trackingId or extras becomes an empty string.
     */
    fun onInAppMessageClicked(message: InAppMsgEntity, link: String?) {
        tagOmniPageAction(
            buildTrackingParams(
                OmniPageActions.IN_APP_MESSAGE_CLICKED.tid,
                message.campaign,
                message.trackingId.orEmpty(),
                link
                    ?: message.defaultTrackingLink,
                message.mode.toString().lowercase(),
                message.extras.orEmpty()
            )
        )
    }

    /**
     * Sends the same parameters as a click, except that the target is always the default tracking
     * link.
     */
    fun onInAppMessageDisplayed(message: InAppMsgEntity) {
        tagOmniPageAction(
            buildTrackingParams(
                OmniPageActions.IN_APP_MESSAGE_DISPLAYED.tid,
                message.campaign,
                message.trackingId.orEmpty(),
                message.defaultTrackingLink,
                message.mode.toString().lowercase(),
                message.extras.orEmpty()
            )
        )
    }

    /**
     * Unlike the page actions, this map has no TARGET_ID, MODULE_TYPE or PUSH_PAYLOAD, and the
     * link goes under the URL key.
     */
    fun onInAppMessageReceived(message: InAppMsgEntity) {
        mutableMapOf(
            OmniPageActionKey.TID.key to OmniSystemActions.IN_APP_MESSAGE_RECEIVED.tid,
            OmniPageActionKey.VAL.key to message.campaign,
            OmniPageActionKey.SOURCE_ID.key to message.trackingId.orEmpty(),
            OmniPageActionKey.URL.key to message.defaultTrackingLink,
        ).let {
            tagOmniSystemAction(it)
        }
    }

    /**
     * Values are stored as given, so a null campaign, target or mode appears as a null entry
     * rather than being left out.
     */
    fun buildTrackingParams(
        tid: Int,
        campaign: String?,
        sourceId: String?,
        targetId: String?,
        moduleType: String?,
        extras: String?,
    ): Map<String, Any?> {
        return mutableMapOf(
            OmniPageActionKey.TID.key to tid,
            OmniPageActionKey.VAL.key to campaign,
            OmniPageActionKey.SOURCE_ID.key to sourceId,
            OmniPageActionKey.TARGET_ID.key to targetId,
            OmniPageActionKey.MODULE_TYPE.key to moduleType,
            OmniPageActionKey.PUSH_PAYLOAD.key to extras,
        )
    }

    /**
     * aspectOf always returns the same instance, and hasAspect is always true.
     */
    companion object {
        private val INSTANCE = InAppMessageConsumerAspect()
        @JvmStatic fun aspectOf(): InAppMessageConsumerAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}

/**
 * Falls back from primaryButtonLink to the first entry of link, then to an empty string when both
 * are absent, so the result is never null.
 */
internal val InAppMsgEntity.defaultTrackingLink: String
    get() = primaryButtonLink ?: link.firstOrNull() ?: ""
