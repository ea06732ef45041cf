package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

/**
 * Fixed resource set for the gold tier, passed to UserTierInfo.
 */
object GoldTierInfo : UserTierInfo(
    iconWhiteRes = R.drawable.ic_gold_tier_ico,
    iconGoldRes = R.drawable.ic_pos_gold,
    strokeRes = R.color.bg_access_gold,
    textRes = R.color.bg_access_gold_dark,
    bgDarkRes = R.color.bg_access_gold_light,
    bgLightRes = R.color.bg_access_gold_very_light
)
