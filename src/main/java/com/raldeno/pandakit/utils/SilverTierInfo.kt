package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

/**
 * A single shared instance holding the fixed silver-tier drawables and colours.
 */
object SilverTierInfo : UserTierInfo(
    tierIcon = R.drawable.ic_silver_tier_ico,
    tierPosLogo = R.drawable.ic_pos_silver,
    tierColor = R.color.bg_access_silver,
    tierColorDeepColor = R.color.bg_access_silver_dark,
    tierColorMediumColor = R.color.bg_access_silver_light,
    tierColorLightColor = R.color.bg_access_silver_very_light
)
