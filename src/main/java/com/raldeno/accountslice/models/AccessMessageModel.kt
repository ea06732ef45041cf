/*
 * Wraps an access message from the app service as an operation message card. It adds a fixed icon
 * and a localized title, and picks a call-to-action text from the message type and the current
 * state. fromAccessMessage copies the four message fields across. redeemed is observable Compose
 * state, and setting it changes both seeMoreText and isRedeemable. Once a free-shipping card is
 * marked redeemed, it stops offering redemption.
 */
package com.raldeno.accountslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.pandakit.utils.hasBirthday

class AccessMessageModel(
    override val message: String?,
    override val deeplink: String?,
    private val type: AccessMessage.AccessType?,
    val promoOffer: AccessMessage.PromoOffer?,
) : AccessOperationMessage {
    override val iconResId: Int
        get() = R.drawable.ic_share_speaker
    /**
     * Localized once at construction, unlike seeMoreText, which is a getter.
     */
    override val title: String = localizedString(R.string.account_me_access_message)

    val redeemed: MutableState<Boolean> = mutableStateOf(false)
    private val freeShippingReward = type == AccessMessage.AccessType.FREE_SHIPPING_REWARD
    private val birthdayCapture = type == AccessMessage.AccessType.BIRTHDAY_CAPTURE
    /**
     * Recomputed on every read, so it follows redeemed and hasBirthday; a null or other type falls
     * back to the generic see-more text.
     */
    override val seeMoreText: String
        get() = localizedString(
            when {
                freeShippingReward -> {
                    if (redeemed.value) R.string.account_me_access_fs_redeemed else R.string.account_me_access_fs_redeem
                }
                birthdayCapture -> {
                    if (hasBirthday) {
                        R.string.pandakit_access_remind_birthday_capture_cta_done
                    } else {
                        R.string.pandakit_access_remind_birthday_capture_cta
                    }
                }
                else -> R.string.account_me_access_reward_seemore
            }
        )

    companion object {
        fun fromAccessMessage(accessMessage: AccessMessage): AccessMessageModel {
            return AccessMessageModel(
                accessMessage.message,
                accessMessage.deeplink,
                accessMessage.type,
                accessMessage.promoOffer
            )
        }
    }

    fun isRedeemable(): Boolean {
        // True only for an unredeemed free-shipping message that carries a promo offer.
        if (freeShippingReward && !redeemed.value && promoOffer != null) {
            return true
        }
        return false
    }

    fun isBirthdayCapture(): Boolean {
        return birthdayCapture
    }
}
