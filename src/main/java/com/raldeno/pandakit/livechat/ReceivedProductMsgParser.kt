/*
 * Turns a raw attachment string into a ReceivedProductMsgAttachment by taking the
 * productCustomField string from the JSON and passing it to the attachment.
 */
package com.raldeno.pandakit.livechat

import com.qiyukf.unicorn.api.msg.attachment.CustomProductParser
import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase
import org.json.JSONException
import org.json.JSONObject

/**
 * 收到的商品消息解析器
 */
internal object ReceivedProductMsgParser : CustomProductParser {
    override fun parseCustomProduct(attach: String): UnicornAttachmentBase {
        // Created before parsing so that malformed JSON or a missing productCustomField still
        // returns an attachment, one whose parseCustomProduct was never called.
        val attachment = ReceivedProductMsgAttachment(attach)
        try {
            val jsonObject = JSONObject(attach)
            val json = jsonObject.getString("productCustomField")
            attachment.parseCustomProduct(json)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        return attachment
    }
}
