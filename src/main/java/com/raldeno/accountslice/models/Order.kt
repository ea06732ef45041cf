/*
 * Models the order section of the account page as a Compose State flag for pending comments, a
 * list of per-order rows and a list of order tabs. Both the tabs and each row's comment flag
 * depend on LocaleUtil.isSimplifiedChinese, so comment features appear only under that locale.
 */
package com.raldeno.accountslice.models

import androidx.compose.runtime.State
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.order.CommentStatus
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderType
import com.raldeno.pandakit.utils.toUrlStrings

data class Order(
    val waitingCommentState: State<Boolean>,
    val items: List<OrderStatusItem>?
) : AccountItemModel() {
    /**
     * Built once per instance with four fixed types in this order, plus WAITING_COMMENT as a fifth
     * under Simplified Chinese; a later locale change does not update it.
     */
    val orderTypes: List<OrderType> = mutableListOf<OrderType>().apply {
        this += OrderType.REVIEWING
        this += OrderType.SHIPPING
        this += OrderType.DELIVERED
        this += OrderType.RETURN

        if (LocaleUtil.isSimplifiedChinese) {
            this += OrderType.WAITING_COMMENT
        }
    }

    data class OrderStatusItem(
        val needShowComment: Boolean,
        val image: String?,
        val item: OrderItems.Item
    ) {
        companion object {
            /**
             * needShowComment needs both a WAITING_COMMENT status and the Simplified Chinese
             * locale; image is the first URL from toUrlStrings(480), or null when product or
             * images is null or yields no URLs.
             */
            fun createFromOrderItem(item: OrderItems.Item): OrderStatusItem {
                return OrderStatusItem(
                    needShowComment = item.commentStatus == CommentStatus.WAITING_COMMENT && LocaleUtil.isSimplifiedChinese,
                    image = item.product?.images?.toUrlStrings(480)?.firstOrNull(),
                    item = item
                )
            }
        }
    }
}
