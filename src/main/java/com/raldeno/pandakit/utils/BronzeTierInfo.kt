package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

/**
 * Every field is a resource id, resolved by the caller.
 */
object BronzeTierInfo : UserTierInfo(
    icoTitle = R.drawable.ic_bronze_tier_ico,
    icoPosition = R.drawable.ic_pos_bronze,
    bgColor = R.color.bg_access_bronze,
    bgProfileStatisticsColor = R.color.bg_access_bronze_dark,
    bgProfileItemSectionColor = R.color.bg_access_bronze_light,
    bgDrawerTagColor = R.color.bg_access_bronze_very_light,
)
