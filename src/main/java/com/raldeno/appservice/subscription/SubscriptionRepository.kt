/*
 * Wraps the subscription service to read, add and remove topic subscriptions for the signed-in
 * user. Reads go through getUserSubscription, which is keyed by the account repository's user id.
 * fetchSubscribedTopics and unsubscribeTopics both filter that result by the delivery channel that
 * a SubscribeAction names. The methods that subscribe and unsubscribe by action log an error and
 * return early, without calling the service, when the action has a null or blank recipient.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.common.accountRepo

class SubscriptionRepository(private val service: SubscriptionService = ApiClient.retrofit.create(
    SubscriptionService::class.java)) : ApiRepository {

    suspend fun fetchSubscribedTopics(action: SubscribeAction): List<SubscriptionTopic> {
        val subscription = getUserSubscription()
        // mapNotNull drops entries whose topic list is null before flattening.
        val topics: List<SubscriptionTopic> = subscription.entries.mapNotNull {
            it.topics
        }.flatten()
        val subscribedTopics = topics.filter {
            it.deliveryChannels?.any { it.platform == action.channelName } ?: false
        }
        // For PUSH, a topic stays only if one of its channels also reports
        // isJPushNotificationEnabled.
        return if (action == SubscribeAction.PUSH) {
            subscribedTopics.filter {
                it.deliveryChannels?.any { it.isJPushNotificationEnabled() } ?: false
            }
        } else {
            subscribedTopics
        }
    }


    suspend fun getUserSubscription(): UserSubscription = service.getSubscriptions(
        subscriberId = accountRepo.user?.id)

    suspend fun subscribeRequests(
        action: SubscribeAction, subscriptionEntries: List<SubscriptionTopicRequest>,
    ) {
        if (action.recipient.isNullOrBlank()) {
            Logger.error("Address cannot be null when subscribe to topics")
            return
        }
        service.createSubscription(SubscriptionEntryRequest(subscriptionEntries))
    }

    suspend fun subscribeTopics(action: SubscribeAction, topicTypeIds: Set<String>) {
        if (action.recipient.isNullOrBlank()) {
            Logger.error("Address cannot be null when subscribe to topics")
            return
        }
        val topicRequest = buildTopicRequests(topicTypeIds, action)
        service.createSubscription(SubscriptionEntryRequest(topicRequest))
    }

    fun buildTopicRequests(
        topicTypeIds: Set<String>,
        action: SubscribeAction
    ): List<SubscriptionTopicRequest> {
        // Each type id becomes its own request, and each request gets a freshly built channel list
        // from the action.
        return topicTypeIds.map {
            SubscriptionTopicRequest(it, action.buildChannelRequests())
        }
    }

    suspend fun deleteRecipientAddress(entryId: String, topicId: String, channelId: String) {
        service.deleteRecipientAddress(entryId, topicId, channelId)
    }

    /**
     * Yields the type ids whose addresses were deleted. It yields null for a blank recipient or a
     * subscription with no entries.
     */
    suspend fun unsubscribeTopics(action: SubscribeAction, topicTypeIds: Set<String>? = null) = run {
        if (action.recipient.isNullOrBlank()) {
            Logger.error("Address cannot be null when unsubscribe to topics")
            return@run null
        }
        val repo = this
        val subscription = repo.getUserSubscription()
        // Each deletion uses the id of the entry the topic came from.
        val entryId = subscription.entries.firstOrNull()?.id ?: return@run null
        // Pairs each topic with its own entry's id, or with the first entry's id when that entry's
        // id is null.
        val topicsInEntry: List<Pair<String, SubscriptionTopic>> = subscription.entries.flatMap { entry ->
            entry.topics.orEmpty().map { (entry.id ?: entryId) to it }
        }
        val removeTopics = topicsInEntry.filter { (_, topic) ->
            val channelExist = topic.deliveryChannels?.any {
                it.matchesAction(action)
            } ?: false
            // A null topicTypeIds selects every topic with a channel matching the action.
            channelExist && (topicTypeIds == null || topicTypeIds.contains(topic.typeId))
        }
        val removedTypeIds = mutableListOf<String>()
        // Deletions run one after another, so a failing call stops the rest and leaves the earlier
        // deletions in place.
        removeTopics.forEach { (topicEntryId, topic) ->
            val channelId = topic.deliveryChannels?.firstOrNull {
                it.matchesAction(action)
            }?.id ?: ""
            repo.deleteRecipientAddress(topicEntryId, topic.id, channelId)
            // Topics without a typeId are still deleted but are left out of the returned list.
            topic.typeId?.let { typeId ->
                removedTypeIds.add(typeId)
            }
        }
        removedTypeIds
    }
}
