/*
 * Defines the bronze tier by supplying its logo, POS icon and four color resources to the shared
 * tier info.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

object BronzeTierInfo : UserTierInfo(
    accessLogoResId = R.drawable.ic_bronze_tier_ico,
    accessPOSResId = R.drawable.ic_pos_bronze,
    primaryColor = R.color.bg_access_bronze,
    darkColor = R.color.bg_access_bronze_dark,
    lightColor = R.color.bg_access_bronze_light,
    veryLightColor = R.color.bg_access_bronze_very_light,
)
