/*
 * Holds a section title with its top margin and start padding, both defaulting to spacing
 * dimensions.
 */
package com.raldeno.campaign.billboard.common.views

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R

data class TitleInfo(
    val title: String,
    val marginTop: Int = dimen(R.dimen.spacing_L),
    val paddingStart: Int = dimen(R.dimen.spacing_M)
)
