/*
 * Turns JPush SDK callbacks into actions on PushManager and in-app messaging. Alias and tag
 * results resume coroutine continuations held in PushManager, but only when the result's sequence
 * matches the request PushManager is waiting on, so stale replies are ignored. Tag sequences pack
 * an operation type into the top 4 bits, and parseSequence splits them apart. Retryable tag
 * failures are resent after one second if still current. Opened notifications become a VIEW intent
 * built by handlePushIntent, and arrived notifications and custom messages are checked against
 * InAppMessageConsumer's displayed UUIDs.
 */
package com.raldeno.farfetchshop.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.loggedInUserId

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.net.Uri
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.farfetchshop.app.AppStartSource
import com.raldeno.pandakit.utils.appendExternalIfPossible

class JPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?, result: String?) = Unit

    override fun onConnected(context: Context?, result: Boolean) {
        // Only passes the connection state on to PushManager; nothing else here reacts to it.
        PushManager.onConnectionChanged(result)
    }

    override fun onAliasOperatorResult(context: Context?, result: JPushMessage?) {
        result ?: return

        // A reply to an older alias request must not resume the continuation of the newer one.
        if (result.sequence != PushManager.aliasSequence) {
            return
        }

        if (result.errorCode == 0) {
            PushManager.aliasContinuation?.resume(result.alias)
        } else {
            // The caller can read shouldRetry, which is true only for timeout, server busy and
            // alias-in-progress codes.
            PushManager.aliasContinuation?.resumeWithException(
                AliasException(
                    code = result.errorCode,
                    shouldRetry = result.errorCode in setOf(ERR_TIMEOUT, ERR_SERVER_BUSY, ERR_ALIAS_IN_PROGRESS),
                ),
            )
        }
    }

    override fun onTagOperatorResult(context: Context?, result: JPushMessage?) {
        // A null result also goes to the failure handler, where its sequence parses to 0 and
        // matches no operation.
        if (result == null || result.errorCode != 0) {
            handleTagsOperationFailure(result)
            return
        }

        // For example, 0x20000005 gives opType 0x20000000 (add tags) and sequence 5.
        val (opType, sequence) = parseSequence(result.sequence)

        when (opType) {
            // Get all tags
            JPUSH_SEQUENCE_TAG_GET_ALL_TAGS -> {
                // Keeps only server tags that start with one of the five known prefixes plus its
                // underscore, so tags this app does not manage are left out of the current set.
                val set = listOf(
                    JPushTagPrefix.USER,
                    JPushTagPrefix.REGION,
                    JPushTagPrefix.LANGUAGE,
                    JPushTagPrefix.GENDER,
                    JPushTagPrefix.TOPIC,
                )
                    .run {
                        result.tags.filter { tag ->
                            any { prefix -> tag.startsWith(prefix.withUnderscore()) }
                        }
                    }
                    .toSet()

                // The current tag set is replaced with the server's filtered set before setTags
                // runs, so setTags works from that set.
                PushManager.cancelTagsJob()
                PushManager.updateCurrentTags(allTags = set)
                PushManager.setTags()
            }

            // Add tags
            JPUSH_SEQUENCE_TAG_ADD_TAGS -> {
                // Only the reply to the latest request updates state, and the continuation is
                // cleared after resuming so it cannot be resumed twice.
                if (sequence == PushManager.currentSequence) {
                    PushManager.updateCurrentTags(addedTags = result.tags)
                    PushManager.addTagsContinuation?.resume(Unit)
                    PushManager.addTagsContinuation = null
                }
            }

            // Delete tags
            JPUSH_SEQUENCE_TAG_DELETE_TAGS -> {
                if (sequence == PushManager.currentSequence) {
                    PushManager.updateCurrentTags(deletedTags = result.tags)
                    PushManager.deleteTagsContinuation?.resume(Unit)
                    PushManager.deleteTagsContinuation = null
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        message ?: return
        context ?: return

        try {
            // If the extras do not parse to an object, or carry no link, no activity starts and
            // the open is not reported.
            moshi.adapter(NotificationExtras::class.java).fromJson(message.notificationExtras)?.let {
                it.link ?: return
                val notificationIntent = Intent(Intent.ACTION_VIEW).apply {
                    putExtra("sourceId", message.msgId)
                    // msgId is not passed because sourceId is already put on the line above.
                    handlePushIntent(
                        extras = it,
                        jPushRaw = message.notificationExtras
                    )
                    // NEW_TASK is needed because the context here is a receiver's, not an
                    // Activity's.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(notificationIntent)

                // Report pushMessage opened event for JPush
                JPushInterface.reportNotificationOpened(context, message.msgId)
            }
        } catch (e: Exception) {
            // Parse errors and a failed startActivity are both caught here and only logged.
            Logger.error("Failed to open notification link", e)
        }
    }

    @SuppressWarnings("ReturnCount")
    override fun onNotifyMessageArrived(
        context: Context?,
        message: NotificationMessage?
    ) {
        message ?: return
        // A malformed extras payload is ignored.
        runCatching { moshi.adapter(NotificationExtras::class.java).fromJson(message.notificationExtras) }.getOrNull()?.let { extras ->
            val uuid = extras.uuid
            // If the in-app popup with this uuid has already been shown, the system notification
            // is removed. Otherwise the uuid is marked as displayed so the popup is not shown
            // again later.
            if (extras.popup == true && uuid != null) {
                if (InAppMessageConsumer.isDisplayed(uuid)) {
                    if (message.notificationId > 0) {
                        JPushInterface.clearNotificationById(context, message.notificationId)
                    }
                } else {
                    InAppMessageConsumer.addDisplayedUUIDs(setOf(uuid))
                }
            }
        }
    }

    override fun onMessage(context: Context?, message: CustomMessage?) {
        // Custom messages are used only when the app language is Simplified Chinese. A blank
        // message id or missing extra drops the message.
        if (LanguageUtil.currentLanguage == Language.SIMPLIFIED_CHINESE && message != null) {
            val messageId = message.messageId
            if (messageId.isNullOrBlank()) return
            val extras = message.extra ?: return
            // The parsed entity is tagged with the logged-in user id and the message id, and keeps
            // the raw JSON before it is queued.
            runCatching { moshi.adapter(InAppMsgEntity::class.java).fromJson(extras) }.getOrNull()?.apply {
                trackingTag = loggedInUserId
                trackingId = messageId
                this.extras = extras
                InAppMessageConsumer.enqueueMessage(this)
            }
        }
    }

    @SuppressWarnings("ReturnCount")
    private fun handleTagsOperationFailure(result: JPushMessage?) {
        val (opType, sequence) = parseSequence(result?.sequence)
        // When result is null, errorCode is null, which is in no set, so it is not retried.
        val needRetry = result?.errorCode in setOf(ERR_TRIED_TOO_MUCH, ERR_TIMEOUT, ERR_SERVER_BUSY, ERR_TAGS_IN_PROGRESS)

        if (!needRetry) {
            // A failure that is not retried ends the pending tag job only if it belongs to the
            // latest request.
            if (sequence == PushManager.currentSequence) {
                PushManager.cancelTagsJob()
                Logger.error("[JPush]JPush tags operation[${result?.sequence}] failed. ErrorCode:${result?.errorCode}")
            }
            return
        }

        result ?: return

        try {
            when (opType) {
                // Delete tags
                JPUSH_SEQUENCE_TAG_DELETE_TAGS -> {
                    if (sequence == PushManager.currentSequence) {
                        // After the delay, the sequence is checked again because a newer request
                        // may have replaced this one. The retry reuses the same sequence so its
                        // reply still matches.
                        PushManager.launch {
                            delay(1.seconds)
                            if (sequence == PushManager.currentSequence) {
                                Logger.error("[JPush]Delete JPush tags with error: $result")
                                JPushInterface.deleteTags(
                                    appConfig.context,
                                    result.sequence,
                                    result.tags,
                                )
                            }
                        }
                    }
                }

                // Add tags
                JPUSH_SEQUENCE_TAG_ADD_TAGS -> {
                    if (sequence == PushManager.currentSequence) {
                        PushManager.launch {
                            delay(1.seconds)
                            if (sequence == PushManager.currentSequence) {
                                Logger.error("[JPush]Add JPush tags with error: $result")
                                JPushInterface.addTags(
                                    appConfig.context,
                                    result.sequence,
                                    result.tags,
                                )
                            }
                        }
                    }
                }

                // Get all tags
                JPUSH_SEQUENCE_TAG_GET_ALL_TAGS -> {
                    // Unlike add and delete, the get-all retry runs without checking
                    // currentSequence.
                    PushManager.launch {
                        delay(1.seconds)
                        Logger.error("[JPush]Get JPush all tags with error: $result")
                        JPushInterface.getAllTags(appConfig.context, result.sequence)
                    }
                }
            }
        } catch (e: Exception) {
            if (sequence == PushManager.currentSequence) {
                PushManager.cancelTagsJob(e)
                Logger.error("[JPush]Exception raised when retry to update JPush tags", e)
            }
        }
    }

    // The top 4 bits hold the operation type, the remaining bits the sequence number
    private fun parseSequence(sequence: Int?): Pair<Int, Int> {
        return if (sequence == null) {
            // 0 matches none of the operation constants, so the when blocks do nothing.
            0 to 0
        } else {
            // Worked example: 0x3000000A ushr 28 is 3, and shl 28 gives 0x30000000. XOR then
            // leaves 0xA as the real sequence.
            val opType = sequence ushr JPUSH_SEQUENCE_TAGS_BITS shl JPUSH_SEQUENCE_TAGS_BITS
            val realSeq = sequence xor opType
            opType to realSeq
        }
    }
}

const val APP_START_SOURCE = "appStartSource"
const val KEY_NAME_UUID = "uuid"

/**
 * Each type sits in the top 4 bits, so real sequence numbers must stay below 2^28 to avoid
 * overlapping the type.
 */
internal const val JPUSH_SEQUENCE_TAG_GET_ALL_TAGS = 0x10000000
internal const val JPUSH_SEQUENCE_TAG_ADD_TAGS = 0x20000000
internal const val JPUSH_SEQUENCE_TAG_DELETE_TAGS = 0x30000000
private const val JPUSH_SEQUENCE_TAGS_BITS = 28

private const val ERR_TIMEOUT = 0x1772
private const val ERR_SERVER_BUSY = 0x177e
private const val ERR_TRIED_TOO_MUCH = 0x177b
private const val ERR_TAGS_IN_PROGRESS = 0x1785
private const val ERR_ALIAS_IN_PROGRESS = 0x1786

/**
 * Adds attribution query parameters. The channel is always "Push", and the other parameters are
 * added only when their extras field is non-null.
 */
private fun Uri.addAFPayload(extras: NotificationExtras) = run {
    val builder = buildUpon()

    extras.afChannel?.let { builder.appendQueryParameter(AFKey.AF_CHANNEL.value, it) }
    extras.pid?.let { builder.appendQueryParameter(AFKey.PID.value, it) }
    extras.c?.let { builder.appendQueryParameter(AFKey.C.value, it) }
    builder.appendQueryParameter(AFKey.CHANNEL.value, "Push")
    extras.isRetargeting?.let { builder.appendQueryParameter(AFKey.IS_RETARGETING.value, it.toString()) }

    builder.build()
}

/**
 * Does nothing when extras is null. Otherwise the data URI is built from the link, with
 * attribution parameters and appendExternalIfPossible applied.
 */
fun Intent.handlePushIntent(extras: NotificationExtras?, msgId: String? = null, jPushRaw: String? = null) {
    if (extras != null) {
        setData(Uri.parse(extras.link)
                .addAFPayload(extras)
                .appendExternalIfPossible(true))
        putExtra(APP_START_SOURCE, AppStartSource.PUSH_NOTIFICATION.value)
        // The c value is exposed as "val", and uuid is written under the same key that
        // setReadMessageUUID reads.
        putExtra("val", extras.c)
        putExtra("uuid", extras.uuid)

        // Optional extras are added only when given, so an existing sourceId is not overwritten
        // with null.
        if (msgId != null) putExtra("sourceId", msgId)
        if (jPushRaw != null) putExtra("JPushRaw", jPushRaw)
    }
}

// Marks the in-app message whose uuid this intent carries as read.
fun Intent.setReadMessageUUID() {
    // Does nothing when the intent has no extras or no uuid string.
    extras?.getString(KEY_NAME_UUID)?.let { uuid ->
        InAppMessageConsumer.addReadUUIDs(setOf(uuid))
    }
}

/**
 * The JPush registration id is kept in the KeyValueStore through the delegate.
 */
var KeyValueStore.jpushRegistrationId: String? by KeyValueStoreDelegate("")
