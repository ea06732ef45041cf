/*
 * Binds the private client tier to its logo, point-of-sale drawable and four color shades, handed
 * to the UserTierInfo constructor.
 */
package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

object PrivateClientTierInfo : UserTierInfo(
    accessLogoResId = R.drawable.ic_private_client_tier_ico,
    accessPOSResId = R.drawable.ic_pos_pc,
    primaryColor = R.color.bg_access_private_client,
    darkColor = R.color.bg_access_private_client_dark,
    lightColor = R.color.bg_access_private_client_light,
    veryLightColor = R.color.bg_access_private_client_very_light
)
