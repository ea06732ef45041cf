package com.raldeno.pandakit.livechat

import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.api.ProductDetail

/**
 * Live chat card needs to implement the interface.
 */
interface LiveChatCard {
    val type: CardType
    /**
     * Title lines default to empty strings, so cards override only the lines they show.
     */
    val title: String get() = ""
    val subtitle: String get() = ""
    val thirdTitle: String get() = ""
    val description: String
    val imageUrl: String

    val message: IMMessage

    /**
     * Builds the ProductDetail of this card.
     */
    fun productDetail(
        shouldShowLink: Boolean = false
    ): ProductDetail
}
