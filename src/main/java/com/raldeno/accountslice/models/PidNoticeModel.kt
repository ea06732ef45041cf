/*
 * Data for one notice row: an image, a description string resource, and a status mark that is a
 * green tick when isRight is set and a red cross otherwise.
 */
package com.raldeno.accountslice.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.accountslice.R

internal data class PidNoticeModel(
    @DrawableRes val image: Int,
    @StringRes val desc: Int,
    val isRight: Boolean = false,
    val isPaddingRequired: Boolean = false
) {
    @DrawableRes
    val iconRes = if (isRight) R.drawable.ic_tick else R.drawable.ic_cross_small

    @ColorRes
    val colorRes = if (isRight) R.color.fill_green else R.color.fill_red
}
