package com.raldeno.farfetchshop.push

import android.content.Intent
import android.net.Uri
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.farfetchshop.app.AppStartSource
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.utils.appendExternalIfPossible

const val APP_START_SOURCE = "appStartSource"
const val KEY_NAME_UUID = "uuid"

/**
 * The operation kind sits above bit 28: 0x20000000 is 2 shl 28, so a sequence shr 28 gives 2 for
 * add-tags.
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
 * Null extras fields are skipped, but channel is always set to "Push".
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
 * Does nothing when extras is null. Otherwise the link becomes the intent data, with the AF
 * parameters appended.
 */
fun Intent.handlePushIntent(extras: NotificationExtras?, msgId: String? = null, jPushRaw: String? = null) {
    if (extras != null) {
        setData(Uri.parse(extras.link)
                .addAFPayload(extras)
                .appendExternalIfPossible(true))
        putExtra(APP_START_SOURCE, AppStartSource.PUSH_NOTIFICATION.value)
        putExtra("val", extras.c)
        putExtra("uuid", extras.uuid)

        // sourceId and JPushRaw are added only when the caller supplies them.
        if (msgId != null) putExtra("sourceId", msgId)
        if (jPushRaw != null) putExtra("JPushRaw", jPushRaw)
    }
}

// Marks the in-app message whose uuid this intent carries as read.
fun Intent.setReadMessageUUID() {
    extras?.getString(KEY_NAME_UUID)?.let { uuid ->
        InAppMessageConsumer.addReadUUIDs(setOf(uuid))
    }
}

var KeyValueStore.jpushRegistrationId: String? by KeyValueStoreDelegate("")
