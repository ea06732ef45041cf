/*
 * Turns message-center tabs, message groups and source-page strings into the fixed labels,
 * positions and enum values sent with analytics events, and builds the tracked target link of a
 * message. Every member is a stateless mapping except the top-level opt-in flag.
 */
package com.raldeno.accountslice.analytics

import androidx.core.net.toUri

import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.analytics.GTVModel

internal val TabType.exitInteractionValue: String
    get() = when (this) {
        TabType.PROMOTION -> "Promotions"
        TabType.TRANSACTION -> "Logistics"
        TabType.ACCESS -> "message news"
        TabType.LIVECHAT -> "Livechat"
    }

/**
 * Get -> [InAppMsgEntity.position]
 *
 *  order start from 1:
 *  Promotions,
 *  Logistics,
 *  Member News
 *  LiveChat
 */
internal val InAppMsgEntity.position: Int
    get() = group?.let {
        when (it) {
            InAppMsgEntity.Group.PROMOTION -> 1
            InAppMsgEntity.Group.TRANSACTION -> 2
            InAppMsgEntity.Group.ACCESS -> 3
            else -> 0
        }
    } ?: if (messageId.startsWith("livechat")) {
        4
    } else {
        0
    }

/**
 * The index is added as tenths, so position 2 with index 3 gives 2.3.
 */
internal val ImpressedSlideViewItem.positionValue: Double
    get() = position + index / 10.0

internal val String.toSourceGroupDescription: GTVModel.SourceGroupDescription
    get() = when (this) {
        "accesslanding" -> GTVModel.SourceGroupDescription.ACCESS_DASHBOARD
        "product" -> GTVModel.SourceGroupDescription.PDP
        "set" -> GTVModel.SourceGroupDescription.SET
        "saleslanding" -> GTVModel.SourceGroupDescription.NAVIGATION
        "content" -> GTVModel.SourceGroupDescription.CONTENT
        "categories" -> GTVModel.SourceGroupDescription.NAVIGATION
        else -> GTVModel.SourceGroupDescription.OTHERS
    }

/**
 * A top-level mutable flag, so one value is shared by every caller in the process until it is
 * reassigned.
 */
var hasTrackedOptInMessage: Boolean = false

/**
 * A message whose uuid starts with "livechat" gets an empty id; otherwise the link at linkIndex,
 * or an empty string if there is none, gets messageId appended from trackingId, which is empty
 * when null.
 */
internal fun InAppMsgEntity.targetId(
    linkIndex: Int = 0
): String = if (uuid?.startsWith("livechat") == true) {
    ""
} else {
    link.getOrNull(linkIndex)
        .orEmpty()
        .toUri()
        .appendParameter(
            mapOf("messageId" to trackingId.orEmpty())
        ).toString()
}
