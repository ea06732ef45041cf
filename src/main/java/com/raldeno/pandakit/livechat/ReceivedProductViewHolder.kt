/*
 * Shows a received product message in the chat list and opens its link when tapped.
 * bindContentView copies the product data from the message attachment into the cover, brand, name
 * and price views and keeps it in productData, which onItemClick later reads to report the click
 * and to navigate.
 */
package com.raldeno.pandakit.livechat

import android.content.Context
import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.load
import com.qiyukf.nimlib.sdk.msg.model.IMMessage

/**
 * ======================================================
 * 收到的商品消息 ViewHolder
 * ======================================================
 */
internal class ReceivedProductViewHolder : ProductViewHolder() {

    /**
     * Replaced on each bind whose attachment is a ReceivedProductMsgAttachment; other attachment
     * types leave it unchanged.
     */
    private var productData: ReceivedProductMsgData? = null

    override fun bindContentView(message: IMMessage, context: Context?) {

        (message.attachment as? ReceivedProductMsgAttachment)?.let {
            productData = it.productData
            productData?.let { data ->
                coverView?.load(data.picture)
                brandView?.text = data.title
                nameView?.text = data.desc
                priceView?.text = data.price
            } ?: run {
                // Clearing every view when there is no product data keeps a reused holder from
                // showing the previous product.
                coverView?.setImageDrawable(null)
                brandView?.text = ""
                nameView?.text = ""
                priceView?.text = ""
            }
        }
    }

    override fun onItemClick() {
        // The report runs before the url check, so a click is reported even when there is no url
        // to open.
        reportClick(productData)
        productData?.url?.let {
            val uri = Uri.parse(it)
            Navigator.openUri(uri)
        }
    }

    /**
     * 点击后，对该商品消息进行上报
     */
    private fun reportClick(productData: ReceivedProductMsgData?) {
        // Advised by LiveChatAspect.afterReceivedProduct
    }
}
