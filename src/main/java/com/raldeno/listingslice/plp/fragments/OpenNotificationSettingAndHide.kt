/*
 * Opens the notification settings, then hides the opt-in view by setting its root to GONE, which
 * also removes it from layout.
 */
package com.raldeno.listingslice.plp.fragments

import android.view.View
import com.raldeno.listingslice.databinding.ViewNotificationOptInBinding
import com.raldeno.pandakit.utils.PushNotificationUtils

internal class OpenNotificationSettingAndHide(private val binding: ViewNotificationOptInBinding) : Function0<Unit> {
    override fun invoke() {
        PushNotificationUtils.openNotificationSetting()
        binding.root.visibility = View.GONE
    }
}
