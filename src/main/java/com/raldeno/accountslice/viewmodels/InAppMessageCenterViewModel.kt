/*
 * Backs the in-app message center: inbox entities for the logged-in user flow from the repository
 * on Dispatchers.IO into messagesLiveData. Helper extensions derive feed image layouts,
 * timestamps, tabs, unread counts and the slideshow list. The slideshow combines the newest recent
 * message of three groups, an entity built from the last unread live chat message, and an opt-in
 * prompt. Live chat state is read outside the inbox flow, so a LiveChatEvent makes the view model
 * re-emit its list.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.livechat.LiveChatEvent
import com.raldeno.pandakit.repos.InAppMessageRepository
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import androidx.core.text.HtmlCompat
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.hasTrackedOptInMessage
import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.inappmsg.InAppMsgEntity.Group
import com.raldeno.pandakit.inappmessage.isExpired
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.ReceivedProductMsgAttachment
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.api.msg.attachment.RichTextAttachment
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class InAppMessageCenterViewModel(val inAppMsgRepo: InAppMessageRepository) : ViewModel(),
    LiveChatEvent {

    private val sourceMessages = inAppMsgRepo.observeInbox(loggedInUserId)
        .flowOn(Dispatchers.IO)
        .asLiveData()
    /**
     * Forwards every inbox emission; the source is attached on first access.
     */
    val messagesLiveData by lazy {
        MediatorLiveData<List<InAppMsgEntity>>().apply {
            addSource(sourceMessages) { postValue(it) }
        }
    }

    init {
        EventBus.register(LiveChatEvent::class, this)
    }

    /**
     * Falls back to an empty list so observers are notified even before the inbox has emitted.
     */
    override fun onEvent() {
        //force messages to recalculate value
        messagesLiveData.value = messagesLiveData.value ?: emptyList()
    }

    override fun onCleared() {
        EventBus.unregister(LiveChatEvent::class, this)
    }

    /**
     * When notifications are disabled, slideMessages always appends the opt-in entity, so this is
     * true as soon as any list has been set.
     */
    fun hasSlidableMessages() = messagesLiveData.value?.slideMessages()?.isNotEmpty() == true

    fun updateMessage(message: InAppMsgEntity) {
        viewModelScope.launch {
            inAppMsgRepo.update(message)
        }
    }
}

internal const val LIVE_CHAT_MSG_UUID = "livechat"
internal const val NOTIFICATION_OPT_IN_MSG_UUID = "notification_opt_in"

/**
 * Picks a layout from the image count: for example, 5 images gives FOUR and 12 gives NINE.
 * Entities that fail isValidFeedsMessage get null.
 */
internal val InAppMsgEntity.feedsImageStyle: InAppMessageFeedsImageStyle?
    get() = when {
        !isValidFeedsMessage() -> null
        imageURL.size == 1 -> InAppMessageFeedsImageStyle.ONE
        imageURL.size in 2..3 -> InAppMessageFeedsImageStyle.TWO
        imageURL.size in 4..5 -> InAppMessageFeedsImageStyle.FOUR
        imageURL.size in 6..8 -> InAppMessageFeedsImageStyle.SIX
        imageURL.size >= 9 -> InAppMessageFeedsImageStyle.NINE
        else -> null
    }

/**
 * Format for inapp message timestamp from now
 */
internal fun DateTime.inAppMessageFormat(
    now: DateTime = DateTime.now(),
    timeZone: DateTimeZone = DateTimeZone.getDefault(),
    isShortYear: Boolean = false,
): String =
    withZone(timeZone).let { time ->
        val nowTime = now.withZone(timeZone)
        // A time in an earlier year shows the date, with a four-digit year unless isShortYear is
        // set. A matching day of year shows hours and minutes, and anything else shows month and
        // day.
        when {
            time.year < nowTime.year ->
                time.toString("${if (isShortYear) "" else "yy"}yy/MM/dd")
            time.dayOfYear() == nowTime.dayOfYear() ->
                time.toString("HH:mm")
            else ->
                time.toString("MM/dd")
        }
    }

/**
 * Each call gets a fresh livechat_ uuid, so the same chat message yields a different entity every
 * time slides are computed.
 */
private fun inAppMsgEntity(
    message: IMMessage,
    entityContent: String,
    imageURLs: List<String> = emptyList()
): InAppMsgEntity =
    InAppMsgEntity(uuid = "livechat_${UUID.randomUUID()}",
        title = localizedString(R.string.account_inbox_title_livechat),
        content = entityContent,
        sendTime = message.time.let {
            DateTime(it)
        },
        imageURL = imageURLs)

/**
 * Only the three sub page groups have a tab; FEEDS or any other group maps to null.
 */
val InAppMsgEntity.Group.tabType: TabType?
    get() = when (this) {
        Group.PROMOTION -> TabType.PROMOTION
        Group.TRANSACTION -> TabType.TRANSACTION
        Group.ACCESS -> TabType.ACCESS
        else -> null
    }

/**
 * A message is new if it is not expired and is less than 5 days past scheduleTime.
 */
internal fun InAppMsgEntity.isNewFeedsMessage(now: DateTime = DateTime.now()): Boolean =
    !isExpired(now) && now < scheduleTime.plusDays(5)

/**
 * A slide needs a title, content and a scheduleTime within the last 3 days.
 */
private fun InAppMsgEntity.isSlidesMessage(now: DateTime = DateTime.now()): Boolean =
    !title.isNullOrBlank() && !content.isNullOrBlank() && now.minusDays(3) < scheduleTime

/**
 * Beyond the field checks, a feed expires 30 days after scheduleTime.
 */
internal fun InAppMsgEntity.isValidFeedsMessage(now: DateTime = DateTime.now()): Boolean =
    this.group == Group.FEEDS &&
            mode == InAppMsgEntity.Mode.SILENT &&
            imageURL.firstOrNull().isNullOrBlank().not() &&
            link.firstOrNull().isNullOrBlank().not() &&
            !title.isNullOrBlank() &&
            !content.isNullOrBlank() &&
            scheduleTime.plusDays(30) > now

/**
 * Turns the last unread live chat message into a slide. Text keeps its content, images and product
 * cards use localized placeholder text, and a product picture becomes the image when present.
 * Other types or attachments give null.
 */
private fun latestSlidesLiveChat(liveChatManager: LiveChatManager): InAppMsgEntity? {
    val message = liveChatManager.lastUnreadMessage ?: return null
    return when (message.msgType) {
        MsgTypeEnum.text -> inAppMsgEntity(message = message, entityContent = message.content)
        MsgTypeEnum.image -> inAppMsgEntity(
            message = message,
            entityContent = localizedString(R.string.account_inappmsg_slideshow_livechat_image)
        )
        MsgTypeEnum.custom -> {
            when (val attachment = message.attachment) {
                is ReceivedProductMsgAttachment -> {
                    inAppMsgEntity(
                        message = message,
                        entityContent = localizedString(R.string.account_inappmsg_slideshow_livechat_directsale_default_content),
                        imageURLs = listOfNotNull(attachment.productData?.picture)
                    )
                }
                is RichTextAttachment -> {
                    // The HTML is rendered to plain text, and newlines become spaces so the
                    // content reads as a single line.
                    val entityContent = HtmlCompat.fromHtml(attachment.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
                        .trim().toString().replace("\n", " ")
                    inAppMsgEntity(
                        message = message,
                        entityContent = entityContent
                    )
                }
                else -> null
            }
        }
        else -> {
            null
        }
    }
}

/**
 * Returns the qualifying slide in this group with the latest scheduleTime, or null if there is
 * none.
 */
private fun List<InAppMsgEntity>.latestSlidesMessage(
    group: Group,
): InAppMsgEntity? = filter { it.group == group && it.isSlidesMessage() }
    .maxByOrNull { it.scheduleTime }

/**
 * Returns at most four candidates, one per group plus one live chat, newest scheduleTime first.
 * The opt-in prompt follows last when notifications are disabled.
 */
internal fun List<InAppMsgEntity>.slideMessages(): List<InAppMsgEntity> {
    val slideMessageCandidates = listOfNotNull(
        latestSlidesMessage(Group.PROMOTION),
        latestSlidesMessage(Group.TRANSACTION),
        latestSlidesMessage(Group.ACCESS),
        latestSlidesLiveChat(LiveChatManager)
    )

    // Order the messages by its time scheduletime descending
    return slideMessageCandidates
        .sortedByDescending { it.scheduleTime }
        .toMutableList()
        .apply {
            if (!PushNotificationUtils.isNotificationsEnabled()) {
                add(
                    InAppMsgEntity(
                        uuid = NOTIFICATION_OPT_IN_MSG_UUID,
                        title = localizedString(R.string.account_inbox_title_optin),
                        content = localizedString(R.string.account_inbox_subtitle_optin)
                    )
                )
            } else {
                // Resets hasTrackedOptInMessage whenever notifications are enabled and no opt-in
                // slide is added.
                hasTrackedOptInMessage = false
            }
        }
}

/**
 * Counts unread messages per group, leaving out FEEDS and null groups. For example, two unread
 * PROMOTION messages and one read TRANSACTION message give {PROMOTION=2}.
 */
internal fun List<InAppMsgEntity>.unreadMessages() =
    filter { !it.isRead && it.group != Group.FEEDS && it.group != null }
        .groupBy { it.group ?: Group.PROMOTION }
        .mapValues { it.value.size }
