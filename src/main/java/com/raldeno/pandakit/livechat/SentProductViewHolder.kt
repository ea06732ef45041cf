/*
 * Shows a product message sent by the user and opens that product's detail page when tapped.
 * bindContentView fills the cover, brand, name and price views straight from the ProductAttachment
 * and keeps it, so that onItemClick can later read its productId.
 */
package com.raldeno.pandakit.livechat

import android.content.Context
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.load
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.qiyukf.nimlib.sdk.msg.model.IMMessage

/**
 * ======================================================
 * 发出的商品消息 ViewHolder
 * ======================================================
 */
internal class SentProductViewHolder : ProductViewHolder() {

    private var productAttachment: ProductAttachment? = null

    override fun bindContentView(message: IMMessage, context: Context?) {
        (message.attachment as? ProductAttachment)?.let {
            // Stored only when the attachment is a ProductAttachment; other types leave the views
            // and this field untouched.
            productAttachment = it
            // 图片
            coverView?.load(it.cover)
            // 品牌
            brandView?.text = it.brand
            // 名称
            nameView?.text = it.name
            // 价格
            priceView?.text = it.price
        }
    }

    override fun onItemClick() {
        // A tap does nothing until a ProductAttachment with a non-null productId has been bound.
        productAttachment?.productId?.let {
            // Runs only when a productId exists, and before navigate, so a tap with no product
            // leaves the config as it is.
            LiveChatManager.clearPageViewConfig()
            Navigator.current.navigate(R.string.page_product_detail.pageName, ProductDetailParameter(it))
        }
    }
}
