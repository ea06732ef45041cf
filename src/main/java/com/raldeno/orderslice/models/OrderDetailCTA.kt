/*
 * Lists the order-detail call-to-action buttons, each tied to the string resource used as its
 * title.
 */
package com.raldeno.orderslice.models

import androidx.annotation.StringRes
import com.raldeno.orderslice.R

/**
 * Declaration order sets each entry's ordinal and the order of values().
 */
enum class OrderDetailCTA(@StringRes val titleResId: Int) {
    COMMENT(R.string.order_order_fittingfeedback_button),
    RETURN_NPS(R.string.order_order_return_nps),
    TRACKING(R.string.order_order_detail_title_button_track),
    RETURN_TRACKING(R.string.order_order_detail_return_details),
    RETURN(R.string.order_order_detail_title_button_return_code_guarded),
    RETURN_REFERENCE(R.string.order_order_detail_cta_print_return_pdf),
}
