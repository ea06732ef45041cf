package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

/**
 * Singleton supplying the platinum tier's fixed drawable and colour resource ids.
 */
object PlatinumTierInfo : UserTierInfo(
    backgroundId = R.drawable.ic_platinum_tier_ico,
    posImageId = R.drawable.ic_pos_platinum,
    tierMainColorId = R.color.bg_access_platinum,
    tierDarkColorId = R.color.bg_access_platinum_dark,
    tierLightColorId = R.color.bg_access_platinum_light,
    tierVeryLightColorId = R.color.bg_access_platinum_very_light
)
