/*
 * Serializes an order as a chat attachment. The object's own JSON goes in as a string value next
 * to a type tag, and that two-entry map is then serialized into the final JSON.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.pandakit.utils.moshi
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderAttachment(
    var cover: String,
    var code: String,
    var date: String,
    var cost: String
) : MsgAttachment {

    override fun toJson(send: Boolean) = mapOf(
        "livechat_attachment_type" to ORDER_ATTACHMENT,
        "livechat_attachment_value" to moshi.adapter(OrderAttachment::class.java).toJson(this),
    ).let {
        moshi.adapter(MutableMap::class.java).toJson(it.toMutableMap())
    }

    companion object {
        const val ORDER_ATTACHMENT = "livechat_order_attachment"
    }
}
