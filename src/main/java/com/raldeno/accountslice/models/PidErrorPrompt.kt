/*
 * Turns Pid exceptions into error prompts, each with a localized title, description and button
 * label. An exception with no mapping gives null, so the caller can handle it some other way.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.pid.PidException

data class PidErrorPrompt(
    val title: String,
    val desc: String,
    val btnText: String = localizedString(R.string.account_pid_id_upload_error_verification_failed_back)
) {
    companion object {
        /**
         * Matches by equality against PidException values, so any other exception, or a
         * PidException case not listed, returns null; pidImageType only matters for the wrong-side
         * case.
         */
        fun makePidErrorPrompt(exception: Exception, pidImageType: PidImageType? = null): PidErrorPrompt? = when (exception) {
            PidException.PidInvalidInput -> PidErrorPrompt(
                localizedString(R.string.account_pid_id_upload_error_input_fail_title),
                localizedString(
                    R.string.account_pid_id_upload_error_input_fail_text
                )
            )

            PidException.PidNotInStock -> PidErrorPrompt(
                localizedString(R.string.account_pid_id_upload_error_valid_failed_title),
                localizedString(
                    R.string.account_pid_id_upload_error_valid_failed_text
                )
            )

            PidException.PidImageErrorSize -> PidErrorPrompt(
                localizedString(R.string.account_pid_id_upload_error_image_fail_size_title),
                localizedString(R.string.account_pid_id_upload_error_image_fail_size_text)
            )

            PidException.PidNotClear -> PidErrorPrompt(
                localizedString(R.string.account_pid_id_upload_error_image_unclear_title),
                localizedString(R.string.account_pid_id_upload_error_image_unclear_text)
            )

            // The description depends on the uploaded side: FRONT selects the side A text, while
            // BACK or a null type falls through to the side B text.
            PidException.PidImageWrongSide -> PidErrorPrompt(
                localizedString(R.string.account_pid_id_upload_error_image_wrong_side_title),
                localizedString(
                    if (pidImageType == PidImageType.FRONT) R.string.account_pid_id_upload_error_image_wrong_side_a_text else R.string.account_pid_id_upload_error_image_wrong_side_b_text
                )
            )

            else -> null
        }
    }
}
