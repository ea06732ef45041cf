/*
 * Subscription helpers. One lists the delivery actions a subscription type offers. The other
 * checks whether a channel is currently valid for one action.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionDeliveryChannel
import com.raldeno.pandakit.repos.SubscriptionType
import com.raldeno.pandakit.repos.isEmailActionSupported
import com.raldeno.pandakit.repos.isSMSActionSupported

/**
 * PUSH is always first. EMAIL and then SMS follow only when the type's flags allow them.
 */
val SubscriptionType.supportedActions: List<SubscribeAction>
    get() = listOfNotNull(
        SubscribeAction.PUSH,
        SubscribeAction.EMAIL.takeIf { isEmailActionSupported },
        SubscribeAction.SMS.takeIf { isSMSActionSupported },
    )

fun SubscriptionDeliveryChannel.isCurrentValid(subscribeAction: SubscribeAction): Boolean {
    return if (subscribeAction == SubscribeAction.PUSH) {
        // PUSH also needs system notifications and the channel's JPush flag. The && order means
        // matchesAction runs only after both pass.
        PushNotificationUtils.isNotificationsEnabled() && this.isJPushNotificationEnabled() && matchesAction(
            subscribeAction
        )
    } else {
        matchesAction(subscribeAction)
    }
}
