/*
 * Tags views with content description strings taken from ContentDescriptionAble values, for gender
 * labels and the standard parts of an AlertDialog. The dialog helper funnels into
 * setupContentDescription, which skips null views.
 */
package com.raldeno.pandakit.automation

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.R

/**
 * Only WOMAN, MAN and KID map to a description; any other gender yields null.
 */
val GenderType.contentDesc: String?
    get() = when (this) {
        GenderType.WOMAN -> PandaKitContentDescription.TV_WOMEN
        GenderType.MAN -> PandaKitContentDescription.TV_MEN
        GenderType.KID -> PandaKitContentDescription.TV_KIDS
        else -> null
    }?.value

/**
 * Views that findViewById or getButton cannot find come back null and are skipped, so calling this
 * before the dialog's views exist tags only those already present.
 */
fun AlertDialog.setContentDescription() {
    setupContentDescription(
        findViewById<View>(R.id.alertTitle) to PandaKitContentDescription.TV_PROMPT_TITLE,
        findViewById<View>(android.R.id.message) to PandaKitContentDescription.TV_PROMPT_CONTENT,
        getButton(AlertDialog.BUTTON_POSITIVE) to PandaKitContentDescription.BTN_PROMPT_POSITIVE,
        getButton(AlertDialog.BUTTON_NEGATIVE) to PandaKitContentDescription.BTN_PROMPT_NEGATIVE
    )
}

fun setupContentDescription(vararg viewDescriptions: Pair<View?, ContentDescriptionAble>) {
    for (viewDescription in viewDescriptions) {
        // The safe call is what skips a missing view, so callers may pass lookups that return
        // null.
        viewDescription.first?.setContentDesc(viewDescription.second.value)
    }
}

/**
 * Appends the index after an underscore: a value of "row" with index 3 gives "row_3", and the
 * two-argument form gives "row_1_2" for column 1, row 2.
 */
fun ContentDescriptionAble.withIndex(index: Int) = value + "_" + index
fun ContentDescriptionAble.withIndex(column: Int, row: Int) = value + "_" + column + "_" + row
