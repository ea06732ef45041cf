/*
 * Attachment for a received product card. parseCustomProduct decodes a JSON string into
 * ReceivedProductMsgData with Moshi. A null string leaves productData unchanged, while bad JSON
 * makes Moshi throw.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.appkit.common.moshi
import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase

/**
 * The attachment of the received product card
 */
class ReceivedProductMsgAttachment(attach: String?) : UnicornAttachmentBase(attach) {

    internal var productData: ReceivedProductMsgData? = null

    fun parseCustomProduct(customProductString: String?) {
        customProductString?.let { str ->
            productData = moshi
                .adapter(ReceivedProductMsgData::class.java)
                .fromJson(str)
        }
    }
}
