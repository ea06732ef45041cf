package com.raldeno.pandakit.repos

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.SubscriptionType.RALDENO_ACCESS_UPDATES
import com.raldeno.pandakit.repos.SubscriptionType.GENERAL
import com.raldeno.pandakit.repos.SubscriptionType.NEW_UPDATES
import com.raldeno.pandakit.repos.SubscriptionType.ORDER_UPDATES
import com.raldeno.pandakit.repos.SubscriptionType.STOCK_UPDATES

var KeyValueStore.subscribedTopics: Set<String>? by KeyValueStoreDelegate()

// user id -> whether the in-app General topic has been subscribed
internal var EncryptedKeyValueStore.isSubscribedGeneralTopic: MutableMap<String, Boolean>? by KeyValueStoreDelegate()

val User?.autoSubscriptionTopics: Array<SubscriptionType> get() {
    // A null user and a user whose username is null, empty or whitespace-only both count as a
    // guest and get the guest topics; otherwise the automatic topic list is used.
    return if (this?.username.isNullOrBlank())
        SubscriptionType.guestVisibleTopics
    else
        SubscriptionType.autoTopics
}

/**
 * Uses the same guest test as autoSubscriptionTopics, but a logged-in user gets
 * loginUserVisibleTopics.
 */
val User?.jpushTaggableTopics: Array<SubscriptionType> get() {
    return if (this?.username.isNullOrBlank())
        SubscriptionType.guestVisibleTopics
    else
        SubscriptionType.loginUserVisibleTopics
}

/**
 * Returns the same arrays as jpushTaggableTopics for both guest and logged-in users.
 */
val User?.macroSubscriptionTopics: Array<SubscriptionType> get() {
    return if (this?.username.isNullOrBlank())
        SubscriptionType.guestVisibleTopics
    else
        SubscriptionType.loginUserVisibleTopics
}

/**
 * A logged-in user gets a fixed list of four types, built as a new array on each access.
 */
val User?.subscriptionPageVisibleTopics: Array<SubscriptionType> get() {
    return if (this?.username.isNullOrBlank())
        SubscriptionType.guestVisibleTopics
    else
        arrayOf(NEW_UPDATES, RALDENO_ACCESS_UPDATES, ORDER_UPDATES, STOCK_UPDATES)
}

/**
 * Reads accountRepo.user on every access, so the result follows whoever is logged in at that
 * moment.
 */
val SubscribeAction.supportedSubscriptionTopics: Array<SubscriptionType> get() {
    val user = accountRepo.user

    return if (!user?.username.isNullOrBlank()) when (this) {
        SubscribeAction.PUSH -> SubscriptionType.loginUserVisibleTopics
        SubscribeAction.SMS -> SubscriptionType.smsTopics
        SubscribeAction.EMAIL -> SubscriptionType.newsletterTopics
        SubscribeAction.INAPP -> SubscriptionType.inAppGeneralTopics
    } else when (this) {
        SubscribeAction.PUSH -> SubscriptionType.guestVisibleTopics
        SubscribeAction.SMS -> arrayOf()
        SubscribeAction.EMAIL -> arrayOf()
        SubscribeAction.INAPP -> SubscriptionType.inAppGeneralTopics
    }
}

/**
 * Both a non-blank email and membership in the EMAIL list are required; for a guest the EMAIL list
 * is empty, so this is false.
 */
val SubscriptionType.isEmailActionSupported: Boolean get() {
    return !accountRepo.user?.email.isNullOrBlank() && SubscribeAction.EMAIL.supportedSubscriptionTopics.contains(this)
}

val SubscriptionType.isEmailActionVisibleOnSubscriptionPage: Boolean get() {
    return when (this) {
        RALDENO_ACCESS_UPDATES -> false
        else -> this.isEmailActionSupported
    }
}

/**
 * A phone such as "+8613..." passes the prefix check, but "+1..." fails even when the topic is in
 * the SMS list.
 */
val SubscriptionType.isSMSActionSupported: Boolean get() {
    return !accountRepo.user?.phoneNumber.isNullOrBlank()
            && SubscribeAction.SMS.supportedSubscriptionTopics.contains(this)
            && accountRepo.user?.phoneNumber?.startsWith(CHINA_AREA_CODE) == true
}

suspend fun SubscriptionRepository.subscribeInAppGeneralTopicIfNeeded() {
    val action = SubscribeAction.INAPP

    if (action.recipient.isNullOrBlank() || accountRepo.user == null) {
        Logger.error("[InApp] Address/user cannot be null when subscribing in-app General topic")
        return
    }

    // The null check above already covers the user, but a null id still ends the call here without
    // logging.
    val userId = accountRepo.user?.id ?: return

    // The per-user flag is read, and only a true value skips the subscription, so a missing entry
    // or a stored false both lead to a new attempt.
    val map = EncryptedKeyValueStore.isSubscribedGeneralTopic ?: mutableMapOf()
    if (map[userId] == true) {
        return
    }

    // The flag is stored before the subscribe call; if that call throws, the catch writes false
    // back so a later call tries again.
    map[userId] = true
    EncryptedKeyValueStore.isSubscribedGeneralTopic = map

    val topic = setOf(GENERAL.typeId)

    try {
        subscribeTopics(action, topic)
        EventBus.post(SettingEvent::class) { event ->
            event.onUpdateSubscribedPushTopics(topic)
        }
    } catch (ex: Exception) {
        map[userId] = false
        EncryptedKeyValueStore.isSubscribedGeneralTopic = map
        Logger.error("[InApp] Failed to subscribe in-app General topic", ex)
    }
}

private const val CHINA_AREA_CODE = "+86" // special case for China to enable SMS topic

/**
 * isAutoOnly chooses autoTopics or macroSubscriptionTopics for a logged-in user; for a guest both
 * give guestVisibleTopics.
 */
suspend fun SubscriptionRepository.subscribeMacroTopics(action: SubscribeAction, isAutoOnly: Boolean = true) {
    if (action.recipient.isNullOrBlank()) {
        Logger.error("Address cannot be null when subscribe macro topics")
        return
    }

    val macroTopics = if (isAutoOnly)
            accountRepo.user.autoSubscriptionTopics.map { it.typeId }
        else
            accountRepo.user.macroSubscriptionTopics.map { it.typeId }

    // Only topics the action supports and the chosen list contains are kept; for example, SMS for
    // a guest gives an empty set.
    val topics: Set<String> = action.supportedSubscriptionTopics
        .map { it.typeId }
        .intersect(macroTopics)
        .toSet()

    // Returning on an empty set means no subscribe request is sent and no event is posted.
    if (topics.isEmpty()) {
        return
    }

    subscribeTopics(action, topics)

    // Only PUSH posts the topics to the SettingEvent listeners.
    if (action == SubscribeAction.PUSH) {
        EventBus.post(SettingEvent::class) { event ->
            event.onUpdateSubscribedPushTopics(topics)
        }
    }
}
