/*
 * Builds the model for one order item in the fitting-feedback list, choosing button text and
 * content description from the item's comment status. The create factory fills in the brand, the
 * short product name and the URL of the image whose order is 1 (null if there is none), and keeps
 * the raw item and the order id.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.order.CommentStatus
import com.raldeno.appservice.order.OrderSummary
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R

data class FittingFeedbackItemModel(
    val brandName: String?,
    val productName: String?,
    val imageUrl: String?,
    val btnStr: String,
    val btnContentDescription: OrderContentDescription,
    val item: OrderSummary.Item,
    val orderId: String,
    var requireAutoCommentDialog: Boolean = false
) {
    companion object {

        /**
         * Only WAITING_COMMENT gets the first button label and BTN_COMMENT; every other status,
         * including null, gets the view-comment variant. Both branches leave
         * requireAutoCommentDialog false, and because it is a var it can be changed afterwards.
         */
        fun create(item: OrderSummary.Item, id: String): FittingFeedbackItemModel =
            if (item.commentStatus == CommentStatus.WAITING_COMMENT) {
                FittingFeedbackItemModel(
                    brandName = item.brandName,
                    productName = item.productShortName,
                    imageUrl = item.images?.firstOrNull { it.order == 1 }?.url,
                    btnStr = localizedString(R.string.order_fittingfeedback_review_list_button1),
                    btnContentDescription = OrderContentDescription.BTN_COMMENT,
                    item = item,
                    orderId = id
                )

            } else {
                FittingFeedbackItemModel(
                    brandName = item.brandName,
                    productName = item.productShortName,
                    imageUrl = item.images?.firstOrNull { it.order == 1 }?.url,
                    btnStr = localizedString(R.string.order_fittingfeedback_review_list_button2),
                    btnContentDescription = OrderContentDescription.BTN_VIEW_COMMENT,
                    item = item,
                    orderId = id
                )
            }
    }
}
