/*
 * Singleton UserTierInfo supplying the gold tier's logo, its POS drawable and four colour
 * resources, from primary to very light.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

object GoldTierInfo : UserTierInfo(
    accessLogoResId = R.drawable.ic_gold_tier_ico,
    accessPOSResId = R.drawable.ic_pos_gold,
    primaryColor = R.color.bg_access_gold,
    darkColor = R.color.bg_access_gold_dark,
    lightColor = R.color.bg_access_gold_light,
    veryLightColor = R.color.bg_access_gold_very_light
)
