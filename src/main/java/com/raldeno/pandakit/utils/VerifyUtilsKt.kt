/*
 * True when the text is non-blank and matches RegexUtil's phone or email pattern.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.utils.RegexUtil

fun isValidMailOrPhone(mailOrPhone: CharSequence?): Boolean {
    return !mailOrPhone.isNullOrBlank() &&
            (RegexUtil.matchesType(mailOrPhone, RegexUtil.Type.PHONE) || RegexUtil.matchesType(mailOrPhone, RegexUtil.Type.EMAIL))
}
