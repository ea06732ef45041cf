package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import org.joda.time.DateTime

/**
 * Filter the in app message list based on these rules before writing them to local db:
 * 1. Must have tracking tag equal to the user account id
 * 2. Must have inbox display flag set to true or a target page
 * 3. Must not be a feeds message without link
 * 4. Must have expired date not exceeded
 * 5. Scheduled time not earlier than 30 days ago
 */
fun List<InAppMsgEntity>.eligibleForPersist(userId: String, nowDateTime: DateTime) = filter { item ->
    item.trackingTag == userId &&
        item.shouldPersist() &&
        !item.shouldIgnore &&
        !item.isExpired(nowDateTime) &&
        item.scheduleTime.plusDays(30) > nowDateTime
}

/**
 * Filter the in app message list to find which one to display to the user, based on below rules:
 * 1. State must be displayable, and not yet expired
 * 2. Has no specified target page or target page matches current page
 */
fun List<InAppMsgEntity>.findTopPrioritized(nowDateTime: DateTime, page: String?): InAppMsgEntity? =
    filter { it.isDisplayable() && !it.isExpired(nowDateTime) }
        .filter { it.page?.equals(page, false) ?: true }
        .maxWithOrNull { entry1, entry2 -> entry1.compareDisplayOrder(entry2) }

/**
 * A message without expireDate never expires; expiry is inclusive, so now equal to expireDate
 * counts as expired.
 */
fun InAppMsgEntity.isExpired(now: DateTime) = expireDate?.let { now >= it } ?: false

/**
 * Only an explicit true inboxDisplay counts; an empty page string counts as no page.
 */
fun InAppMsgEntity.shouldPersist(): Boolean =
    this.inboxDisplay == true || !this.page.isNullOrEmpty()

/**
 * Feeds messages need at least one link; other groups are never ignored here.
 */
val InAppMsgEntity.shouldIgnore: Boolean
    get() = this.group == InAppMsgEntity.Group.FEEDS && this.link.firstOrNull() == null
