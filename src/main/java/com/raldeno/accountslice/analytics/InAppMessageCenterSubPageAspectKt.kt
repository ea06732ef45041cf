/*
 * Maps message-center tabs and message groups to the module-type and view-subtype strings used in
 * tracking, with a tab reaching its group through groupType.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.accountslice.views.inappmessage.groupType
import com.raldeno.appservice.inappmsg.InAppMsgEntity

/**
 * Both tab values equal the module type of the tab's group, or an empty string when the tab has no
 * group.
 */
internal val TabType.exitInteraction: String
    get() = groupType?.moduleType.orEmpty()

internal val TabType.impressionSourceType: String
    get() = groupType?.moduleType.orEmpty()

/**
 * Groups other than the three listed give an empty string here and in viewSubType below.
 */
internal val InAppMsgEntity.Group.moduleType: String
    get() = when (this) {
        InAppMsgEntity.Group.PROMOTION -> "Promotions"
        InAppMsgEntity.Group.TRANSACTION -> "Logistics"
        InAppMsgEntity.Group.ACCESS -> "Member News"
        else -> ""
    }

/**
 * Groups other than the three listed have no tab.
 */
private val InAppMsgEntity.Group.tabType: TabType?
    get() = when (this) {
        InAppMsgEntity.Group.PROMOTION -> TabType.PROMOTION
        InAppMsgEntity.Group.TRANSACTION -> TabType.TRANSACTION
        InAppMsgEntity.Group.ACCESS -> TabType.ACCESS
        else -> null
    }

internal val InAppMsgEntity.Group.viewSubType: String
    get() = when (this) {
        InAppMsgEntity.Group.PROMOTION -> "1-Promotion"
        InAppMsgEntity.Group.TRANSACTION -> "6-Transaction&Logistic"
        InAppMsgEntity.Group.ACCESS -> "3-Access"
        else -> ""
    }
