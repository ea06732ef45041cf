/*
 * Fills a prompt config for an app upgrade notice from version info. Title, bullet-point message,
 * start-aligned text and a small cover image come from the info. The button style depends on
 * whether the upgrade is forced.
 */
package com.raldeno.farfetchshop.app

import android.view.Gravity
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appservice.content.BWAsset
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.utils.bulletPoints

class ConfigureUpgradePromptAction(
    private val info: VersionInfo,
    private val isForcedUpgrade: Boolean
) {
    fun configureUpgradePrompt(builder: PromptFragment.PromptConfigs) {
        builder.title = info.title
        // If the info has no content, the message stays null.
        builder.message = info.content?.bulletPoints
        builder.messageGravity = Gravity.START
        // The cover URL is null when topImage or its image is missing.
        builder.coverUrl = info.topImage?.image?.getSource(BWAsset.Size.SM)
        builder.positiveBtnRes = R.string.app_app_upgrade
        builder.negativeBtnRes = R.string.app_app_upgrade_later
        // A forced upgrade uses the SINGLE style; an optional one uses DUO_VERTICAL_V2, which also
        // has the "later" button.
        builder.ctaStyle = if (isForcedUpgrade) PromptFragment.CTAStyle.SINGLE else PromptFragment.CTAStyle.DUO_VERTICAL_V2
    }
}
