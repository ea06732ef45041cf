/*
 * Models the four subscription channels and turns one of them into a delivery channel request.
 * Each constant maps itself to a channel name and reads its recipient from the current account
 * user. For push and in-app only, it also attaches ClientDetails carrying the PUSH_GATEWAY value
 * and the channel's notification types.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.pushAddress

const val PUSH_GATEWAY = "JPush"

enum class SubscribeAction {
    PUSH, INAPP, EMAIL, SMS;

    /**
     * Each constant holds its own copy of these values, which gateway and channelNotificationTypes
     * read.
     */
    private var notificationTypes: List<NotificationType>? = listOf(NotificationType.NOTIFICATION)
    private var pushGateway: String? = PUSH_GATEWAY

    val recipient: String?
        get() {
            return when (this) {
                PUSH, INAPP -> {
                    // Null when there is no user; otherwise whatever pushAddress returns.
                    accountRepo.user?.let { it.pushAddress }
                }
                EMAIL -> {
                    // A blank email yields null just as a missing one does, so only a non-blank
                    // address is returned.
                    if (accountRepo.user?.email.isNullOrBlank()) {
                        null
                    } else {
                        accountRepo.user?.email
                    }
                }
                SMS -> {
                    if (accountRepo.user?.phoneNumber.isNullOrBlank()) {
                        null
                    } else {
                        accountRepo.user?.phoneNumber
                    }
                }
            }
        }

    fun buildChannelRequests(): List<SubscriptionDeliveryChannelRequest> {
        // For example, INAPP gives the channel "in-app", the user's push address, and
        // ClientDetails with pushGateway set to PUSH_GATEWAY, an empty notificationTypes list and
        // defaults for applicationId, token and type. EMAIL gives a request with no clientDetails.
        val request = SubscriptionDeliveryChannelRequest(channelName, recipient)
        request.clientDetails = when (this) {
            PUSH, INAPP -> {
                ClientDetails(
                        pushGateway = gateway,
                        notificationTypes = channelNotificationTypes
                )
            }
            else -> null
        }
        return listOf(request)
    }

    // In-app channels subscribe to no notification types; non-push channels carry none at all.
    val channelNotificationTypes: List<NotificationType>?
        get() {
            return when (this) {
                PUSH -> notificationTypes
                INAPP -> emptyList()
                else -> null
            }
        }

    val channelName: String
        get() {
            return when (this) {
                PUSH -> "push"
                INAPP -> "in-app"
                EMAIL -> "email"
                SMS -> "sms"
            }
        }

    val gateway: String?
        get() {
            return when (this) {
                PUSH, INAPP -> pushGateway
                else -> null
            }
        }

}
