/*
 * Subscribes the current user to back-in-stock alerts for a merchant size and checks whether such
 * alerts already exist with a usable push or SMS channel. subscribeBackInStock runs push, in-app
 * and SMS attempts at the same time through subscribeBackInStockAction, and each attempt reports
 * success as a Boolean instead of throwing. hasSubscribedToSizesForPush and hasSubscribedToSize
 * read the user's topics back and match them on the same four specification fields that the
 * request builder writes. A stored hasSubscribedBIS flag means onSubscribed fires only after the
 * first successful subscription.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.subscription.Specification
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionDeliveryChannel
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.subscription.SubscriptionTopic
import com.raldeno.appservice.subscription.SubscriptionTopicRequest
import com.raldeno.appservice.user.pushAddress
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.utils.PushNotificationUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

// region - property
private var KeyValueStore.hasSubscribedBIS by KeyValueStoreDelegate<Boolean>(false)
// endregion

// region - data
private fun SubscribeAction.backInStockSubscriptionTopicRequest(bisSize: MerchantSizeVariant): SubscriptionTopicRequest {
    val typeId = SubscriptionType.BACK_IN_STOCK.typeId
    val deliveryChannels = this.buildChannelRequests()

    // Country, product, size and scale are the fields that hasSubscribedToSize later compares, so
    // a change here must be made there too.
    val specification = Specification(
        size = bisSize.sizeVariant.size,
        countryId = jurisdiction.getStoredCountryId(),
        productId = bisSize.productId,
        scale = bisSize.sizeVariant.scale
    )
    return SubscriptionTopicRequest(
        typeId = typeId,
        deliveryChannels = deliveryChannels,
        specification = specification
    )
}
// endregion

// region - channel checking
private fun hasJPushChannel(channels: List<SubscriptionDeliveryChannel>?): Boolean {
    // When notifications are off on the device, no push channel counts, even if the server still
    // lists one.
    if (!PushNotificationUtils.isNotificationsEnabled()) return false

    val channels = channels.orEmpty()
    // If no user is signed in, the channel address is compared with null.
    if (channels.any { it.isJPushNotificationEnabled() && it.address == accountRepo.user?.pushAddress }) return true
    return false
}

private fun hasSMSChannel(channels: List<SubscriptionDeliveryChannel>?): Boolean {
    val channels = channels.orEmpty()
    // An SMS channel counts only when its address equals the SMS action's recipient.
    if (channels.any { it.platform == SubscribeAction.SMS.channelName && it.address == SubscribeAction.SMS.recipient }) return true
    return false
}
// endregion

// region - topic checking
private fun hasSubscribedToSize(
    topics: List<SubscriptionTopic>,
    sizeVariant: MerchantSizeVariant
): Boolean {
    // A topic matches only if it is back-in-stock, has a valid channel, and has a non-null
    // specification equal on all four fields.
    return topics.any { topic ->
        topic.typeId == SubscriptionType.BACK_IN_STOCK.typeId
                && topic.isChannelValid()
                && with(topic.specification) {
            this != null &&
                    this.countryId == jurisdiction.getStoredCountryId() &&
                    this.productId == sizeVariant.productId &&
                    this.size == sizeVariant.sizeVariant.size &&
                    this.scale == sizeVariant.sizeVariant.scale
        }
    }
}

suspend fun SubscriptionRepository.hasSubscribedToSizesForPush(sizeVariants: List<MerchantSizeVariant>): Boolean {
    // Only entries whose subscriberId is the current user's id are used, and entries with null
    // topics are dropped.
    val allTopics = getUserSubscription().entries
        .filter { it.subscriberId == accountRepo.user?.id }
        .mapNotNull { it.topics }
        .flatten()

    // With no valid stock-updates topic the result is false, whatever the sizes are.
    val stockUpdateTopic = allTopics.firstOrNull { it.typeId == SubscriptionType.STOCK_UPDATES.typeId && it.isChannelValid() }
    stockUpdateTopic ?: return false

    // An empty sizeVariants list gives true once the stock-updates topic exists.
    return sizeVariants.all {
        hasSubscribedToSize(allTopics, it)
    }
}

private fun SubscriptionTopic.isChannelValid(): Boolean {
    return hasJPushChannel(this.deliveryChannels) || hasSMSChannel(this.deliveryChannels)
}
// endregion

// region - Subscribe BIS
suspend fun SubscriptionRepository.subscribeBackInStock(
    bisSize: MerchantSizeVariant,
    onSubscribed: () -> Unit
) = supervisorScope {
    val results = awaitAll(
        async { subscribeBackInStockAction(SubscribeAction.PUSH, bisSize).also {
            if (it) {
                EventBus.post(SettingEvent::class) {
                    // Listeners receive the stored topics with the stock-updates id added, so it
                    // shows as a subscribed push topic.
                    it.onUpdateSubscribedPushTopics(setOf(SubscriptionType.STOCK_UPDATES.typeId) union KeyValueStore.subscribedTopics.orEmpty())
                }
            }
        } },
        async { subscribeBackInStockAction(SubscribeAction.INAPP, bisSize); false },
        async { if (!accountRepo.user?.phoneNumber.isNullOrBlank()) subscribeBackInStockAction(SubscribeAction.SMS, bisSize) else false }
    )
    // The in-app result is always false and SMS is false when the phone number is blank, so
    // success needs push or SMS to succeed; otherwise this throws and the flag stays unset.
    if (results.any { it })
        Unit
    else
        throw CommonException.Generic("subscribe not success")
    // The stored flag stays true across calls, so onSubscribed runs once in total and not once per
    // call.
    if (KeyValueStore.hasSubscribedBIS != true) {
        KeyValueStore.hasSubscribedBIS = true
        onSubscribed()
    }
}

private suspend fun SubscriptionRepository.subscribeBackInStockAction(action: SubscribeAction, bisSize: MerchantSizeVariant): Boolean {
    return try {
        // The back-in-stock request always comes first, and only push and SMS also add a
        // stock-updates request on the same channels.
        val subscriptions = mutableListOf(action.backInStockSubscriptionTopicRequest(bisSize))
        if (action != SubscribeAction.INAPP) {
            subscriptions.add(SubscriptionTopicRequest(
                typeId = SubscriptionType.STOCK_UPDATES.typeId,
                deliveryChannels = action.buildChannelRequests()
            ))
        }
        subscribeRequests(action, subscriptions)
        return true
    } catch (err: Exception) {
        // Every exception is logged and turned into false, so the caller's combined result decides
        // failure.
        Logger.error("BIS subscribed error for $action", err)
        return false
    }
}
// endregion
