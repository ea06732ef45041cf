/*
 * Button row for the billboard listing, holding label text, a bottom margin defaulting to zero,
 * and optional navigation targets.
 */
package com.raldeno.campaign.billboard.common.uimodel

import android.net.Uri
import com.raldeno.pandakit.navigations.NavigateParameter

data class ButtonItem(
    val text: String,
    val marginBottom: Int = 0,
    val navigationParams: NavigateParameter? = null,
    val navigationResId: Int? = null,
    val deepLink: Uri? = null
) : ItemListingUIModel(buttonItemResId)
