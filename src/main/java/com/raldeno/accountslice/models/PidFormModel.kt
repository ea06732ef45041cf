/*
 * Maps a PidException to a localized error message for the Pid form, or null when no message
 * applies. Cases that need no image context are tried first. If none matches, the image-specific
 * cases build their message around a localized side name, which is only possible when an image
 * type is given.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.pid.PidException

@PublishedApi
internal fun PidException.errorMsg(imageType: PidImageType? = null): String? = when (this) {
    PidException.PidNameNotMatch -> localizedString(R.string.account_pid_upload_error_notmatch)
    PidException.PidImageNotFound -> localizedString(R.string.account_pid_upload_error_notfound)
    PidException.PidExpired -> localizedString(R.string.account_pid_image_error_expired)
    PidException.UnknownPidVerification -> localizedString(R.string.account_pid_upload_error_nameorid_unknown)
    PidException.PidOrNameBlank -> localizedString(R.string.account_pid_upload_error_nameorid_blank)
    PidException.PidBlocked -> localizedString(R.string.account_pid_id_upload_error_delete_fail_text)
    PidException.PidExceededAttempts -> localizedString(R.string.account_pid_image_error_limitation)
    PidException.PidImageWrongFrontSide -> localizedString(R.string.account_pid_id_upload_error_image_wrong_side_a_text)
    PidException.PidImageWrongBackSide -> localizedString(R.string.account_pid_id_upload_error_image_wrong_side_b_text)
    PidException.PidBlockUpdate -> localizedString(R.string.account_pid_update_error)
    PidException.PidBlockDelete -> localizedString(R.string.account_pid_delete_error)
    PidException.PidNotFound -> localizedString(R.string.account_pid_upload_error_pid_notfound)
    PidException.OrderNotFound -> localizedString(R.string.pandakit_pid_order_missing)
    else -> null
} ?: imageType?.getDesc()?.run {
    // Inside run, this is the side-name string, so the exception has to be named as this@errorMsg.
    // Example: PidImageErrorType with BACK fills the format-error string with the side B label.
    when (this@errorMsg) {
        PidException.PidImageErrorType
        -> localizedString(R.string.account_pid_image_error_format, this)
        PidException.PidEmptyImage, PidException.PidImageNotIntegrity
        -> localizedString(R.string.account_pid_image_error_fail, this)
        PidException.PidAuthenticateFailed
        -> localizedString(R.string.account_pid_image_error_failrecognize, this)
        PidException.PidImageResolutionTooHigh
        -> localizedString(R.string.account_pid_image_error_resolutionhigh, this)
        else -> null
    }
}

/**
 * BACK selects the side B label; FRONT selects the side A label.
 */
private fun PidImageType.getDesc(): String? = localizedString(
    if (this == PidImageType.BACK) R.string.account_pid_id_upload_image_b
    else R.string.account_pid_id_upload_image_a
)
