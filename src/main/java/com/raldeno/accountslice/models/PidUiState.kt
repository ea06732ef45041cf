/*
 * Derives the title, value, colours, status label and radio-button state for one selectable PID
 * row from a PidDataModel and a selection flag. Every derived value is a getter, so each read
 * reflects the current contents of the mutable pidDataModel and isSelected fields. The status
 * flags at the bottom feed all the other properties.
 */
package com.raldeno.accountslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.accountslice.R
import com.raldeno.accountslice.views.RadioButtonState
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.uimodel.passImageVerification

data class PidUiState(
    var pidDataModel: PidDataModel,
    var isSelected: Boolean
) {
    val pidId: String
        get() = pidDataModel.pid.id

    val pidTitle: String
        get() = localizedString(R.string.account_account_pid_id_upload_bottomsheet_pid) + " " + (pidDataModel.pid.maskedIdNumber ?: "")

    val pidValue: String
        get() = pidDataModel.pid.maskedName ?: ""

    /**
     * The branches are checked in order, so clearance wins over invalid or blocked, and those win
     * over a missing image. For example, a PID in clearance that also lacks a verified image shows
     * only the clearance label. Null means no label is shown.
     */
    val statusLabel: Pair<Int, Color>?
        get() = when {
            isClearance -> {
                Pair(R.string.account_pid_id_selection_clearance, text2)
            }
            isInvalid || isBlocked -> {
                Pair(R.string.account_pid_id_selection_invalid, text2)
            }
            isImageUnverified -> {
                Pair(R.string.account_pid_list_status_without_image, textRed)
            }
            else -> {
                null
            }
        }

    val textColor: Color
        get() = if (isClearance) {
            text2
        } else {
            text1
        }

    val subtitleColor: Color
        get() = if (isInvalid || isBlocked) {
            text2
        } else {
            text1
        }

    /**
     * isSelected chooses checked or unchecked, and isValid chooses enabled or disabled, so a
     * selected but blocked PID shows DISABLED_CHECKED.
     */
    val radioButtonState: RadioButtonState
        get() = if (isSelected) {
            if (isValid) {
                RadioButtonState.ENABLED_CHECKED
            } else {
                RadioButtonState.DISABLED_CHECKED
            }
        } else {
            if (isValid) {
                RadioButtonState.ENABLED_UNCHECKED
            } else {
                RadioButtonState.DISABLED_UNCHECKED
            }
        }

    val isPendingImageUpload: Boolean
        get() = isImageUnverified && !isClearance && !isBlocked && !isInvalid

    /**
     * isInvalid reads the model's expired flag, while isBlocked reads the model's isInvalid flag.
     * isValid needs a verified image and neither of those two flags; it ignores clearance.
     */
    val isClearance
        get() = pidDataModel.isClearanceInProgress
    val isInvalid
        get() = pidDataModel.isExpired
    val isImageUnverified
        get() = !pidDataModel.pid.passImageVerification
    val isBlocked
        get() = pidDataModel.isInvalid
    val isValid
        get() = !isImageUnverified && !isBlocked && !isInvalid
}
