/*
 * Binds the platinum tier to its logo, point-of-sale drawable and four shades of its color, passed
 * to the UserTierInfo constructor.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

object PlatinumTierInfo : UserTierInfo(
    accessLogoResId = R.drawable.ic_platinum_tier_ico,
    accessPOSResId = R.drawable.ic_pos_platinum,
    primaryColor = R.color.bg_access_platinum,
    darkColor = R.color.bg_access_platinum_dark,
    lightColor = R.color.bg_access_platinum_light,
    veryLightColor = R.color.bg_access_platinum_very_light
)
