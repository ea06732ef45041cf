/*
 * Shows a chat message that carries an OrderAttachment as an order card, and opens the order
 * detail page when the card is tapped. inflateFindView looks up the views in
 * live_chat_order_viewholder. bindContentView fills those views from the message and keeps its
 * attachment. onItemClick reads that kept attachment. Each view is reached through a safe call, so
 * a view that was not found is left unset rather than crashing.
 */
package com.raldeno.pandakit.livechat

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder

internal class OrderViewHolder : UnicornMessageViewHolder() {

    private var titleView: TextView? = null
    private var coverView: ImageView? = null
    private var codeView: TextView? = null
    private var dateView: TextView? = null
    private var priceView: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    /**
     * This is the attachment from the most recent bind, so a tap acts on the order currently
     * shown; it stays null before the first bind, and a tap then does nothing.
     */
    private var attachment: OrderAttachment? = null

    override fun bindContentView(message: IMMessage, context: Context?) {
        // Precondition: the message's attachment must be an OrderAttachment, or this cast throws
        // ClassCastException.
        val attachment = message.attachment as OrderAttachment
        this.attachment = attachment
        coverView?.load(attachment.cover)
        // code, date and cost are passed unchanged into the localized format strings, with no
        // formatting here; titleView is never given text in this method.
        codeView?.text = localizedString(R.string.pandakit_livechat_order_card_code_title, attachment.code)
        dateView?.text = localizedString(
            R.string.pandakit_livechat_sent_order_card_created_time,
            attachment.date
        )
        priceView?.text = localizedString(
            R.string.pandakit_livechat_sent_order_card_price,
            attachment.cost
        )

        // Content descriptions are reapplied on each bind, after the texts are set.
        applyContentDescriptions()
    }

    override fun getViewHolderResId(): Int = R.layout.live_chat_order_viewholder

    override fun inflateFindView() {
        titleView = findViewById(R.id.tv_title)
        coverView = findViewById(R.id.iv_cover)
        codeView = findViewById(R.id.tv_code)
        dateView = findViewById(R.id.tv_date)
        priceView = findViewById(R.id.tv_cost)
        containerLayout = findViewById(R.id.cl_container)
    }

    override fun isMiddleItem(): Boolean = false

    /**
     * Returns 0 instead of a drawable id, unlike rightBackground.
     */
    override fun leftBackground(): Int = 0

    override fun rightBackground(): Int = R.drawable.livechat_right_white_bubble_bg

    private fun applyContentDescriptions() {
        // The titleView and containerLayout pairs are included even though bind never changes
        // those views.
        setupContentDescription(
            this.titleView to PandaKitContentDescription.TV_SEND_ORDER_TITLE,
            this.codeView to PandaKitContentDescription.TV_SEND_ORDER_CODE,
            this.dateView to PandaKitContentDescription.TV_SEND_ORDER_DATE,
            this.priceView to PandaKitContentDescription.TV_SEND_ORDER_PRICE,
            this.containerLayout to PandaKitContentDescription.BTN_ORDER_CARD
        )
    }

    override fun onItemClick() {
        // The order code becomes the orderId of the detail page. The page view config is cleared
        // before navigating, and nothing happens while no attachment is bound.
        attachment?.code?.let {
            LiveChatManager.clearPageViewConfig()
            Navigator.current.navigate(
                R.string.page_order_detail.pageName,
                OrderDetailParameter(
                    orderId = it
                )
            )
        }
    }

    override fun showAvatar(): Boolean = true
}
