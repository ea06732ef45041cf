package com.raldeno.pandakit.utils

import com.raldeno.pandakit.R

/**
 * Singleton supplying the private-client tier's fixed drawable and colour resource ids.
 */
object PrivateClientTierInfo : UserTierInfo(
    backgroundId = R.drawable.ic_private_client_tier_ico,
    posImageId = R.drawable.ic_pos_pc,
    tierMainColorId = R.color.bg_access_private_client,
    tierDarkColorId = R.color.bg_access_private_client_dark,
    tierLightColorId = R.color.bg_access_private_client_light,
    tierVeryLightColorId = R.color.bg_access_private_client_very_light
)
