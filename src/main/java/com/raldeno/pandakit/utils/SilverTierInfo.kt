/*
 * Supplies the silver tier's logo, POS drawable and four colour resources to UserTierInfo as one
 * shared object.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

object SilverTierInfo : UserTierInfo(
    accessLogoResId = R.drawable.ic_silver_tier_ico,
    accessPOSResId = R.drawable.ic_pos_silver,
    primaryColor = R.color.bg_access_silver,
    darkColor = R.color.bg_access_silver_dark,
    lightColor = R.color.bg_access_silver_light,
    veryLightColor = R.color.bg_access_silver_very_light
)
