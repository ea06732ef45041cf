/*
 * Extension functions on SubscriptionRepository that read and change a user's subscription to one
 * SubscriptionType across all of its supported delivery actions. Both functions fetch the user
 * subscription, flatten the topics of every entry and pick the topic whose typeId matches the
 * type. hasTotallySubscribed reports whether every supported action is covered. updateSubscription
 * subscribes the uncovered actions or removes the covered ones, then posts the resulting push
 * topic set to the settings listeners.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.supportedActions
import com.raldeno.pandakit.utils.isCurrentValid

suspend fun SubscriptionRepository.hasTotallySubscribed(type: SubscriptionType): Boolean {
    // When notifications are disabled, the answer is false without fetching anything.
    if (!PushNotificationUtils.isNotificationsEnabled()) return false

    try {
        return getUserSubscription()
            .entries
            .mapNotNull { it.topics }
            .flatten()
            .find { it.typeId == type.typeId }
            ?.let { topic ->
                val supportedActions = type.supportedActions

                // Every supported action needs a channel on its own platform that is currently
                // valid, and one uncovered action makes the whole result false.
                supportedActions.all { action ->
                    val platformTopicGroup = topic.deliveryChannels?.filter {
                        it.platform == action.channelName
                    }
                    platformTopicGroup != null && platformTopicGroup.isNotEmpty() &&
                            platformTopicGroup.any { it.isCurrentValid(action) }
                }
            } ?: false
    } catch (e: Exception) {
        Logger.debug("Fetch subscriptions fails", e)
        // Any exception raised while fetching or matching counts as subscribed.
        return true
    }
}

suspend fun SubscriptionRepository.updateSubscription(type: SubscriptionType, isSubscribe: Boolean) {
    var subscribedActions = emptyList<SubscribeAction>()
    val supportedActions = type.supportedActions

    try {
        val entries = getUserSubscription().entries
        // Without an entry there is no subscription id for deletes, so nothing is changed or
        // posted.
        val id = entries.firstOrNull()?.id ?: return

        val topic = entries
            .mapNotNull { it.topics }
            .flatten()
            .find { it.typeId == type.typeId }

        val partitions = topic?.let { currentTopic ->
            val deliveryChannels = currentTopic.deliveryChannels
            val isActionValid = { action: SubscribeAction ->
                deliveryChannels?.any { it.isCurrentValid(action) } == true
            }
            // first holds the actions already backed by a valid channel, and second holds the
            // rest.
            supportedActions.partition { isActionValid(it) }
        }
        val actions = when {
            // With no matching topic, every supported action is used; an unsubscribe then deletes
            // nothing, because topic is null.
            partitions == null -> supportedActions
            isSubscribe -> partitions.second
            else -> partitions.first
        }

        actions.forEach { action ->
            if (isSubscribe) {
                subscribeTopics(action, setOf(type.typeId))
            } else if (topic != null) {
                topic.deliveryChannels?.find { it.matchesAction(action) }.let { deliveryChannel ->
                    deleteRecipientAddress(id, topic.id, deliveryChannel?.id ?: "")
                }
            }
        }

        // This is reached only after every call has succeeded, and finally reads the list to
        // decide whether to post.
        subscribedActions = actions
    } catch (e: Exception) {
        Logger.debug(
            if (isSubscribe) "Subscribe ${type.typeId} fails"
            else "Unsubscribe ${type.typeId} fails",
            e
        )
        throw e
    } finally {
        // Push topic changes are reported to the settings listeners even when the update failed
        if (subscribedActions.contains(SubscribeAction.PUSH)) {
            EventBus.post(SettingEvent::class) {
                // Subscribing adds typeId to the stored subscribedTopics and unsubscribing removes
                // it, with a null stored set treated as empty.
                it.onUpdateSubscribedPushTopics(
                    if (isSubscribe) setOf(type.typeId)
                        .union(KeyValueStore.subscribedTopics ?: setOf())
                    else (KeyValueStore.subscribedTopics ?: setOf()).minus(type.typeId),
                )
            }
        }
    }
}
