/*
 * Helpers for the login screens: detecting the region from LocaleUtil, plus formatting and
 * validating phone numbers and email addresses. Phone numbers are stored with whitespace turned
 * into '-' and shown with '-' turned back into spaces. They are validated against RegexUtil's
 * PHONE pattern only after that normalization.
 */
package com.raldeno.loginslice.utils

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.RegexUtil

object LoginUtil {

    fun isMainland() = getLoginLocale() == LoginLocale.MAINLAND

    fun getLoginLocale(): LoginLocale =
        if (LocaleUtil.isChinaRegion) LoginLocale.MAINLAND else LoginLocale.OTHERS

    /** Prefixes the area code, e.g. +86-xxxxxxxxxxx, unless the number already contains it. */
    fun appendAreaCodeIfRequired(
        phoneNumber: CharSequence?, areaCode: String = "+86"
    ) = if (phoneNumber?.contains(areaCode) == true) {
        phoneNumber.toString()
    } else {
        "${areaCode}-$phoneNumber"
    }

    /** Replaces whitespace with '-', e.g. +86-xxxxxxxxxxx. */
    fun normalizePhoneNumber(phoneNumber: CharSequence?) =
        phoneNumber?.replace("\\s".toRegex(), "-")

    /** Replaces '-' with a space for display, e.g. +86 xxxxxxxxxxx. */
    fun formatPhoneForDisplay(phoneNumber: CharSequence?) = phoneNumber?.replace("-".toRegex(), " ")

    /**
     * Validation runs on the normalized form, so "+86 138..." is tested as "+86-138..."; null or
     * blank input is rejected without consulting RegexUtil.
     */
    fun isValidPhone(phoneNumber: CharSequence?) = normalizePhoneNumber(phoneNumber).let { phone ->
        if (phone.isNullOrBlank()) return@let false
        return@let RegexUtil.matchesType(phone, RegexUtil.Type.PHONE)
    }

    fun isValidEmail(mail: CharSequence?): Boolean {
        if (mail.isNullOrBlank()) return false
        return RegexUtil.matchesType(mail, RegexUtil.Type.EMAIL)
    }
}
