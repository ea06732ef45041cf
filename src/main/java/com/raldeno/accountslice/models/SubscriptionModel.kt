/*
 * Supplies localized titles and descriptions for subscription topics, plus an on/off summary of
 * which channels each topic uses. The summary reads the shared mutable map subscriptionActions,
 * which is built once from accountRepo.user and starts every topic with an empty channel set. It
 * keeps only channels that isVisible allows, orders them by priority and joins their localized
 * names.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.repos.SubscriptionType
import com.raldeno.pandakit.repos.macroSubscriptionTopics

/**
 * Initialized once, from whichever user accountRepo holds at that moment. Every topic starts with
 * no channels, so its summary reads as turned off until its set gains entries.
 */
var subscriptionActions: MutableMap<SubscriptionType, MutableSet<SubscribeAction>> = getSubscriptionActions(accountRepo.user)

/**
 * Only the four listed topics have a title; any other topic gives null.
 */
fun SubscriptionType.getTitle(): String? {
    return when (this) {
        SubscriptionType.NEW_UPDATES -> localizedString(R.string.account_subscription_topic_promotional)
        SubscriptionType.RALDENO_ACCESS_UPDATES -> localizedString(R.string.account_subscription_topic_access)
        SubscriptionType.STOCK_UPDATES -> localizedString(R.string.account_subscription_topic_bis)
        SubscriptionType.ORDER_UPDATES -> localizedString(R.string.account_subscription_topic_order_updates)
        else -> null
    }
}

/**
 * Covers the same four topics as getTitle and returns null for the rest.
 */
fun SubscriptionType.getDesc(): String? {
    return when (this) {
        SubscriptionType.NEW_UPDATES -> localizedString(R.string.account_subscription_section_promotional)
        SubscriptionType.RALDENO_ACCESS_UPDATES -> localizedString(R.string.account_subscription_section_access)
        SubscriptionType.STOCK_UPDATES -> localizedString(R.string.account_subscription_section_bis)
        SubscriptionType.ORDER_UPDATES -> localizedString(R.string.account_subscription_section_order)
        else -> null
    }
}

/**
 * A topic missing from the map and a topic with no visible channels both give the turned-off
 * header.
 */
fun SubscriptionType.getSubscribeDesc(): String {
    val actions = subscriptionActions[this]
    return if (actions != null) {
        if (this == SubscriptionType.RALDENO_ACCESS_UPDATES) {
            // This removes EMAIL from the shared set itself, not from a copy, so EMAIL stays gone
            // for the access topic on later calls too.
            actions.remove(SubscribeAction.EMAIL)
        }
        // Hidden channels are filtered out before emptiness is checked. Example: with PUSH and
        // EMAIL set, the result is the on-header followed by "Email、Push".
        val visibleActions = actions.filter { it.isVisible() }
        if (visibleActions.isNotEmpty()) {
            return localizedString(R.string.account_subscription_section_header_turned_on) + " " +
                    visibleActions
                        .sortedBy { it.priority }
                        .joinToString("、") { action -> action.getDesc() }
        } else localizedString(R.string.account_subscription_section_header_turned_off)
    } else localizedString(R.string.account_subscription_section_header_turned_off)
}

// Display order of the channels in the subscription summary
private val SubscribeAction.priority: Int
    get() = when (this) {
        // Any channel not listed here gets Int.MAX_VALUE and sorts after these three.
        SubscribeAction.EMAIL -> 1
        SubscribeAction.SMS -> 2
        SubscribeAction.PUSH -> 3
        else -> Int.MAX_VALUE
    }

/**
 * Unlisted channels map to an empty string, but isVisible already filters them out of the summary.
 */
private fun SubscribeAction.getDesc(): String {
    return when (this) {
        SubscribeAction.EMAIL -> localizedString(R.string.account_subscription_platform_email)
        SubscribeAction.SMS -> localizedString(R.string.account_subscription_platform_sms)
        SubscribeAction.PUSH -> localizedString(R.string.account_subscription_platform_push)
        else -> ""
    }
}

/**
 * PUSH is always shown. EMAIL and SMS are shown only when the current user exists and has a
 * non-blank username, so a null user hides both.
 */
fun SubscribeAction.isVisible(): Boolean {
    val hasAccountInfo = accountRepo.user?.username?.isNotBlank() == true
    return when (this) {
        SubscribeAction.PUSH -> true
        SubscribeAction.EMAIL,
        SubscribeAction.SMS ->
            hasAccountInfo
        else -> false
    }
}

/**
 * Keys are the user's macro topics, and each key gets its own separate empty mutable set.
 */
fun getSubscriptionActions(user: User?): MutableMap<SubscriptionType, MutableSet<SubscribeAction>> {
    return user.macroSubscriptionTopics.associateWith { mutableSetOf<SubscribeAction>() }.toMutableMap()
}
