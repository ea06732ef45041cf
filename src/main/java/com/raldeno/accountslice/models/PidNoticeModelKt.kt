/*
 * Fills a notice view from a PidNoticeModel: the image, optional padding, the localized
 * description and a tinted status icon.
 */
@file:JvmName("PidNoticeModelKt")

package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.ViewPidNoticeBinding
import com.raldeno.appkit.ui.utils.colorStateList
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString

internal fun ViewPidNoticeBinding.setValue(pidNoticeModel: PidNoticeModel) {
    pidIcon.setImageResource(pidNoticeModel.image)
    // When padding is not required, the icon's existing padding is left unchanged rather than
    // reset.
    if (pidNoticeModel.isPaddingRequired) {
        pidIcon.setPadding(dimen(R.dimen.spacing_XS_PLUS), 0, 0, dimen(R.dimen.spacing_XS_PLUS))
    }
    descText.text = localizedString(pidNoticeModel.desc)
    statusIcon.setImageResource(pidNoticeModel.iconRes)
    // The tint comes from the model's colorRes, so the tick shows green and the cross shows red.
    statusIcon.imageTintList = colorStateList(pidNoticeModel.colorRes)
}
