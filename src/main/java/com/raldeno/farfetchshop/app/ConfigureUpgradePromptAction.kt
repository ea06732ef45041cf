package com.raldeno.farfetchshop.app

import android.view.Gravity
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appservice.content.BWAsset
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.utils.getBulletPoints

class ConfigureUpgradePromptAction(
    private val info: VersionInfo,
    private val isForcedUpgrade: Boolean
) {
    fun configureUpgradePrompt(builder: PromptFragment.PromptConfigs) {
        builder.setTitle(info.title)
        builder.setMessage(info.content?.getBulletPoints())
        builder.setMessageGravity(Gravity.START)
        // Any null in the image chain gives a null cover URL.
        builder.setCoverUrl(info.topImage?.image?.getSource(BWAsset.Size.SM))
        builder.setPositiveBtnRes(R.string.app_app_upgrade)
        builder.setNegativeBtnRes(R.string.app_app_upgrade_later)
        // Forced upgrades use the SINGLE style, others use DUO_VERTICAL_V2; the negative text is
        // set either way.
        builder.setCtaStyle(if (isForcedUpgrade) PromptFragment.CTAStyle.SINGLE else PromptFragment.CTAStyle.DUO_VERTICAL_V2)
    }
}
