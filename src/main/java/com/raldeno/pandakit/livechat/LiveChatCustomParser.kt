/*
 * Parses custom chat attachments. The JSON string is read as a flat string map, its type key picks
 * the product or order attachment class, and its value key holds that attachment's own JSON. An
 * unknown or missing type yields null.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.appkit.common.moshi
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

internal class LiveChatCustomParser private constructor() : MsgAttachmentParser {
    override fun parse(attach: String): MsgAttachment? {
        val type: ParameterizedType =
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val map = moshi.adapter<Map<String, String>>(type).fromJson(attach)

        return when (map?.get(LIVECHAT_ATTACHMENT_TYPE)) {
            "livechat_product_attachment" -> {
                // A known type with no value key returns null instead of throwing.
                val attachmentJson = map[LIVECHAT_ATTACHMENT_VAL] ?: return null
                moshi.adapter(ProductAttachment::class.java).fromJson(attachmentJson)
            }

            "livechat_order_attachment" -> {
                val attachmentJson = map[LIVECHAT_ATTACHMENT_VAL] ?: return null
                return moshi.adapter(OrderAttachment::class.java).fromJson(attachmentJson)
            }

            else -> {
                null
            }
        }
    }

    companion object {
        /**
         * One shared parser, created on first access, because the constructor is private.
         */
        val instance: LiveChatCustomParser by lazy { LiveChatCustomParser() }
    }
}
