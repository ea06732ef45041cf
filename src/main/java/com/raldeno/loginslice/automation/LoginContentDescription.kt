/*
 * Lists identifiers for login screen elements used by automation; each constant's value is derived
 * from its own name.
 */
package com.raldeno.loginslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble
import java.util.Locale

internal enum class LoginContentDescription : ContentDescriptionAble {
    PAGE_LOGIN,
    ET_USERNAME,
    ET_PASSWORD,
    BTN_NEXT_STEP,
    ET_SECURITY_CODE,
    TV_ERROR_MESSAGE,
    ET_PHONE,
    CHK_PRIVACY,
    BTN_BIOMETRIC_CANCEL,
    BTN_BIOMETRIC_CONFIRM,
    TV_SWITCH,
    BTN_CONFIRM,
    BTN_LOGIN,
    TV_ERROR,
    TV_FORGOT_PASSWORD
    ;

    /**
     * Locale.ROOT keeps lowercasing independent of the device locale, e.g. BTN_NEXT_STEP becomes
     * btn_next_step.
     */
    override val value = name.lowercase(Locale.ROOT)
}
