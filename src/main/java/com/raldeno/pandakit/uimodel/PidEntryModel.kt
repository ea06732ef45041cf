/*
 * Derives the display state of a PID entry button from the order's clearance status, the entry
 * source and the optional PidDataModel. Most of the properties hinge on isSecondaryButton.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.PidSourceType

data class PidEntryModel(
    val orderClearanceStatus: PidClearance.Status,
    val source: PidSourceType,
    var pidDataModel: PidDataModel?
) {
    val buttonBackground: Int
        get() =
            if (isSecondaryButton) R.drawable.bg_btn_secondary
            else R.drawable.bg_btn_primary

    val isReadyToBegin: Boolean
        get() = !isClearanceStarted && hasPidDataModel

    val isFromOrderConfirm: Boolean
        get() = source == PidSourceType.ORDER_CONFIRM

    val hasPidDataModel: Boolean
        get() = pidDataModel != null

    val isClearanceStarted: Boolean
        get() = orderClearanceStatus != PidClearance.Status.NOT_BEGIN

    /**
     * Secondary only before clearance begins, and only when there is no model or its image is
     * missing. For example, a null model with NOT_BEGIN is secondary, while any other status gives
     * the primary style.
     */
    val isSecondaryButton: Boolean
        get() = (pidDataModel == null || pidDataModel?.pidImageMissing == true)
            && !isClearanceStarted

    val buttonTextColor: Int
        get() =
            if (isSecondaryButton) R.color.btn_generic_text_selector
            else R.color.btn_primary_text_selector

    val buttonText: String?
        get() =
            if (isSecondaryButton)
                /**
                 * A null model gets the generic order label, and a model without an image gets the
                 * without-image label; the primary style shows no text.
                 */
                if (pidDataModel == null) localizedString(R.string.pandakit_pid_order_module_button)
                else localizedString(R.string.pandakit_pid_order_without_image_module_button)
            else null

    /**
     * Spacing appears only when a model exists, and is zero otherwise.
     */
    val buttonSpacing: Int
        get() = if (hasPidDataModel) dimen(R.dimen.spacing_S) else 0
}
