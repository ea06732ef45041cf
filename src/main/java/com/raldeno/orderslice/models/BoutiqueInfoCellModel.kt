/*
 * Holds the display state of one merchant order cell and derives from it the carrier, the
 * carrier's icon and texts, the list of action buttons, the return pickup date and the return info
 * rows. The derived values are getters, so each read recomputes them from the current fields. The
 * delivery, pickup and comment fields are mutable, so changing them changes every value derived
 * from them without building a new model. returnInfoList reads buildCarrierInfo, carrier and
 * pickupDate, so these feed one another on each access.
 */
package com.raldeno.orderslice.models

import android.graphics.drawable.Drawable
import android.view.View
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.order.CommentStatus
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.adapters.ReturnInfoUiState
import org.joda.time.DateTimeZone

data class BoutiqueInfoCellModel(
    val orderId: String,
    val id: String?,
    val countryDrawable: Drawable?,
    val countryName: String,
    val countryId: Int?,
    val shippingDesc: CharSequence,
    val shippingDate: CharSequence?,
    val status: MerchantOrderStatus,
    val statusList: List<MerchantOrderStatus>,
    val groupStatusVisibility: Int,
    val statusDetailExplain: String?,
    val currentStatusPosition: Int,
    val trackingNumber: String?,
    val shippingAddress: String?,
    val returnTrackingNumber: String?,
    val returnPickupAddress: String?,
    val shippingNotice: String?,
    val returnId: String?,
    val btnTrackingVisibility: Int,
    val isReturnAvailable: Boolean,
    val shouldShowReturnRestriction: Boolean?,
    val isOrderItemCompleted: Boolean,
    val isReturnExplainVisible: Boolean,
    val hasReturnReference: Boolean,

    var deliveryMethodRaw: String?,
    var deliveryComment: String?,
    var pickupSchedule: OrderReturn.PickupSchedule?,

    var commentStatus: CommentStatus?,
    var comment: OrderItemComments?,
    val feedbackSummary: Order.FeedbackSummary?
) {
    /**
     * Recomputed on every read from deliveryMethodRaw, so the carrier, CTA list and return rows
     * follow that field after it is reassigned.
     */
    val carrier: Carrier?
        get() {
            return Carrier.fromMethod(deliveryMethodRaw)
        }

    /**
     * Any carrier other than DHL, SF or OTHER, including null, falls to the else branch, which
     * passes no iconContentDescription.
     */
    fun buildCarrierInfo(carrier: Carrier?) = when (carrier) {
        // The subtitle joins the two localized strings directly, with no separator between them.
        Carrier.DHL -> CarrierInfo(
            iconRes = R.drawable.ic_carrier_logo_dhl,
            subtitle = localizedString(R.string.order_cb_carrier_notice_dhl) + localizedString(R.string.order_address_list_title_pickup),
            tip = localizedString(R.string.order_order_detail_carrier_noreference),
            iconContentDescription = OrderContentDescription.IV_ORDER_RETURN_CARRIER_DHL,
        )
        // Unlike the other branches, the SF tip comes from deliveryComment and is an empty string
        // when that is null.
        Carrier.SF -> CarrierInfo(
            iconRes = R.drawable.ic_carrier_logo_sf,
            subtitle = localizedString(R.string.order_cb_carrier_notice_sf) + localizedString(R.string.order_address_list_title_pickup),
            tip = deliveryComment.orEmpty(),
            iconContentDescription = OrderContentDescription.IV_ORDER_RETURN_CARRIER_SF
        )
        Carrier.OTHER -> CarrierInfo(
            iconRes = R.drawable.ic_clock,
            subtitle = localizedString(R.string.order_order_detail_carrier_check),
            tip = localizedString(R.string.order_order_detail_carrier_check_button),
            iconContentDescription = OrderContentDescription.IV_ORDER_RETURN_CARRIER_GENERAL
        )
        else -> {
            CarrierInfo(
                iconRes = R.drawable.ic_no_delivery_method,
                subtitle = localizedString(R.string.order_order_detail_carrier_refresh),
                tip = localizedString(R.string.order_order_detail_carrier_refresh_button)
            )
        }
    }

    /**
     * True only when both the locale check passes and the status is WAITING_COMMENT.
     */
    val isCommentWaiting: Boolean
        get() {
            return LocaleUtil.isSimplifiedChinese && commentStatus == CommentStatus.WAITING_COMMENT
        }

    val availableCtas: List<OrderDetailCTA>
        get() {
            // The order of the adds fixes the order of the CTAs; for example, with a COMMENTED
            // status, return available and tracking visible, the list is COMMENT, RETURN,
            // TRACKING.
            return buildList {
                // COMMENT is offered for an existing comment (COMMENTED), not for the waiting
                // state that isCommentWaiting checks.
                if (LocaleUtil.isSimplifiedChinese && commentStatus == CommentStatus.COMMENTED) {
                    add(OrderDetailCTA.COMMENT)
                }
                if (feedbackSummary != null) {
                    add(OrderDetailCTA.RETURN_NPS)
                }
                if (isReturnAvailable) {
                    add(OrderDetailCTA.RETURN)
                }
                // Only View.VISIBLE counts; INVISIBLE and GONE both leave TRACKING out.
                if (btnTrackingVisibility == View.VISIBLE) {
                    add(OrderDetailCTA.TRACKING)
                }
                if (isReturnExplainVisible) {
                    // RETURN_REFERENCE needs the return explanation to be visible, a return
                    // reference and a carrier for which isSF is false.
                    if (hasReturnReference && !carrier.isSF) {
                        add(OrderDetailCTA.RETURN_REFERENCE)
                    }
                }
                // A blank return tracking number counts as absent, just like null.
                if (!returnTrackingNumber.isNullOrBlank()) {
                    add(OrderDetailCTA.RETURN_TRACKING)
                }
            }
        }

    val pickupDate: String
        get() {
            // Gives an empty string when there is no UTC schedule or when its date is null.
            val schedule = pickupSchedule.asUTCPickupSchedule
            var result: String? = null
            if (schedule != null) {
                result = schedule.pickupDate(DateTimeZone.UTC)
            }
            return result ?: ""
        }

    val returnInfoList: List<ReturnInfoUiState>
        get() {
            return buildList {
                // Either all three rows are built or, when the explanation is hidden, the list is
                // empty.
                if (isReturnExplainVisible) {
                    // The destructuring is positional, so these names bind by CarrierInfo's
                    // component order; note that DeliveryMethod below also takes tip before
                    // subtitle by position.
                    buildCarrierInfo(carrier).let { (iconRes, subtitle, tip, iconContentDescription) ->
                        add(
                            ReturnInfoUiState.DeliveryMethod(
                                iconRes,
                                pickupDate,
                                tip,
                                subtitle,
                                carrier,
                                returnId,
                                iconContentDescription,
                                OrderContentDescription.TV_ORDER_RETURN_CARRIER_DATE,
                                OrderContentDescription.TV_ORDER_RETURN_COMMENT
                            )
                        )
                    }
                    // Both rows use the same isSF value, and HowToReturn gets returnId only when
                    // there is a return reference, null otherwise.
                    carrier.isSF.let { isSF ->
                        add(
                            ReturnInfoUiState.HowToReturn(
                                isSF = isSF,
                                returnId = if (hasReturnReference) returnId else null
                            )
                        )
                        // ReturnStandard always comes right after HowToReturn.
                        add(ReturnInfoUiState.ReturnStandard(isSF = isSF))
                    }
                }
            }
        }
}
