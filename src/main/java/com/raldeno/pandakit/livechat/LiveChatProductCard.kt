/*
 * Wraps one product as a live-chat card and feeds its brand, name, price and id into a custom chat
 * message with a ProductAttachment, into the display strings, and into a ProductDetail. Every
 * getter reads the mutable fields at access time, so edits show up in whatever is built next.
 */
package com.raldeno.pandakit.livechat

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder

data class LiveChatProductCard(
    var cover: String,
    val btnTitle: String = localizedString(R.string.pandakit_livechat_product_card_cta_title),
    var amount: String,
    var productBrand: String,
    var productName: String,
    var productId: String,
    var universalLink: String
) : LiveChatCard {

    override val description get() = cover

    override val message: IMMessage get() {
        return UnicornMessageBuilder.buildAppCustomMessage(
            ProductAttachment(
                cover = description,
                brand = productBrand,
                name = productName,
                price = getAmount2(),
                productId = productId,
            )
        )
    }

    override val type get() = CardType.PRODUCT

    override val title get() = productBrand

    override val subtitle get() = getAmount2()

    fun getAmount2() = amount

    override val thirdTitle get() = productName

    override val imageUrl get() = btnTitle

    override fun productDetail(show: Boolean): ProductDetail {
        // The note puts a prefix on the id, so productId "A12" becomes "PID: A12". The universal
        // link becomes the detail's URL, and show maps to 1 or 0.
        return ProductDetail.Builder().setTitle(productBrand)
            .setDesc(productName)
            .setNote("PID: $productId")
            .setPicture(description)
            .setUrl(universalLink)
            .setShow(if (show) 1 else 0)
            .build()
    }
}
