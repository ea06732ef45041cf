/*
 * Base class for product cards. It finds the cover, brand, name and price views in
 * live_chat_product_viewholder and fixes the bubble backgrounds and avatar display. Binding is
 * left to subclasses, which can read the views through public getters but cannot reassign them.
 * The views stay null until inflateFindView runs.
 */
package com.raldeno.pandakit.livechat

import android.widget.ImageView
import android.widget.TextView
import com.raldeno.pandakit.R
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder

internal abstract class ProductViewHolder : UnicornMessageViewHolder() {

    var coverView: ImageView? = null
        private set
    var brandView: TextView? = null
        private set
    var nameView: TextView? = null
        private set
    var priceView: TextView? = null
        private set

    override fun getViewHolderResId(): Int = R.layout.live_chat_product_viewholder

    override fun inflateFindView() {
        coverView = findViewById(R.id.iv_cover)
        brandView = findViewById(R.id.tv_brand)
        nameView = findViewById(R.id.tv_name)
        priceView = findViewById(R.id.tv_price)
    }

    override fun isMiddleItem(): Boolean = false

    /**
     * Unlike the order card, this card sets a bubble drawable on both the left and the right side.
     */
    override fun leftBackground(): Int = R.drawable.livechat_left_white_bubble_bg

    override fun rightBackground(): Int = R.drawable.livechat_right_white_bubble_bg

    override fun showAvatar(): Boolean = true
}
