/*
 * Unsubscribes the current user from every delivery channel of every topic in their subscription
 * entry, running one deletion job per channel inside a supervisor scope so one failure does not
 * cancel its siblings. Failed deletions are retried through a recursive helper only for one topic
 * type and channel pair, while other per-channel failures are dropped.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

private const val RETRY_MAX_COUNT = 5

/**
 * Attempts run one after another with no delay, and each level catches its own exception, so
 * callers never see a failure, only log lines.
 */
private suspend fun SubscriptionRepository.retryUnsubscribe(
    subscriptionId: String,
    topicId: String,
    deliveryChannelId: String,
    remaining: Int = RETRY_MAX_COUNT,
) {
    try {
        deleteRecipientAddress(subscriptionId, topicId, deliveryChannelId)
    } catch (e: Exception) {
        Logger.error("Failed when retry unsubscribe", e)
        // At zero the final failure is logged and dropped.
        if (remaining > 0) {
            retryUnsubscribe(subscriptionId, topicId, deliveryChannelId, remaining - 1)
        }
    }
}

internal suspend fun SubscriptionRepository.unsubscribeAllTopics() {
    try {
        val subscription = getUserSubscription()
        // Returns early, deleting nothing, when no entry's subscriberId matches the current user's
        // id.
        val subscriptionEntry =
            subscription.entries.find { it.subscriberId == accountRepo.user?.id }
                ?: return

        // supervisorScope returns only after every launched deletion and retry chain has finished.
        supervisorScope {
            // A null topics or deliveryChannels list is skipped by the safe calls.
            subscriptionEntry.topics?.map { topic ->
                topic.deliveryChannels?.map { channel ->
                    launch {
                        try {
                            deleteRecipientAddress(
                                subscriptionEntry.id,
                                topic.id,
                                channel.id
                            )
                        } catch (e: Exception) {
                            // retry only when unsubscribing new updates via SMS fails
                            if (topic.typeId == SubscriptionType.NEW_UPDATES.typeId && channel.platform == SubscribeAction.SMS.channelName) {
                                // Each retry chain counts on its own, so retryUnsubscribe makes up
                                // to RETRY_MAX_COUNT + 1 calls (1 + 5 = 6) before giving up.
                                retryUnsubscribe(
                                    subscriptionEntry.id,
                                    topic.id,
                                    channel.id,
                                )
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Only failures outside the per-channel jobs reach here, such as getUserSubscription
        // throwing.
        Logger.error("Failed to unsubscribe all topics", e)
    }
}
