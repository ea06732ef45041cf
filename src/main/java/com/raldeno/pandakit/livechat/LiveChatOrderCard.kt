/*
 * Wraps one order as a live-chat card, and its cover, order code, date and amount feed three
 * outputs: a custom chat message carrying an OrderAttachment, localized display strings, and a
 * ProductDetail built on request. Every getter is computed on each access, so changes to the
 * mutable fields show up in the next message or detail built.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder

data class LiveChatOrderCard(
    val cover: String,
    val btnTitle: String = localizedString(R.string.pandakit_livechat_order_card_cta_title),
    private var amount: String,
    var count: Int,
    var orderCode: String,
    var orderDate: String
) : LiveChatCard {

    override val description get() = cover

    override val message: IMMessage get() {
        return UnicornMessageBuilder.buildAppCustomMessage(
            OrderAttachment(
                cover = description,
                code = orderCode,
                date = orderDate,
                cost = getAmount()
            )
        )
    }

    override val type get() = CardType.ORDER

    override val title get() = localizedString(R.string.pandakit_livechat_order_card_title)

    override val thirdTitle get() = orderCode

    /**
     * The count is turned into text and passed with the amount into the localized price string, so
     * count 2 and amount "9.90" are passed as "2" and "9.90".
     */
    override val subtitle get() = localizedString(
        R.string.pandakit_livechat_order_card_price,
        count.toString(), getAmount()
    )

    override val imageUrl get() = btnTitle

    override fun productDetail(show: Boolean): ProductDetail {
        return ProductDetail.Builder()
            .setTitle(orderCode)
            .setDesc(orderDate)
            .setNote(getAmount())
            .setPicture(description)
            .setUrl("")
            .setShow(if (show) 1 else 0)
            .build()
    }

    fun getAmount(): String {
        return amount
    }
}
