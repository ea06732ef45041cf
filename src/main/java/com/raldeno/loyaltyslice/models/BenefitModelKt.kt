/*
 * In Chinese, a label over five characters gets a newline after its fourth character, so a
 * six-character label becomes four plus two; others are unchanged.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.utils.isChineseLanguage

internal fun String.getBenefitLabel() = run {
    var label = this
    if (isChineseLanguage()) {
        if (label.length > 5) {
            label = StringBuffer(label).insert(4, "\n").toString()
        }
    }
    label
}
