/*
 * A product card attachment made of five strings. toJson serializes the card with Moshi and places
 * that string inside a two-key map tagged PRODUCT_ATTACHMENT, so the card appears as an escaped
 * JSON string within the outer JSON. The send flag is ignored.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.pandakit.utils.moshi
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ProductAttachment(
    var cover: String,
    var brand: String,
    var name: String,
    var price: String,
    var productId: String
) : MsgAttachment {
    override fun toJson(send: Boolean): String {
        val wrapper = mapOf(
            "livechat_attachment_type" to PRODUCT_ATTACHMENT,
            "livechat_attachment_value" to moshi
                .adapter(ProductAttachment::class.java)
                .toJson(this)
        )

        return moshi
            .adapter(Map::class.java)
            .toJson(wrapper)
    }

    companion object {
        const val PRODUCT_ATTACHMENT: String = "livechat_product_attachment"
    }
}
