/*
 * Tip with tier info and progression status, an empty title and a no-op click.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.utils.UserTierInfo

class AccessProgressTip(
    val tierInfo: UserTierInfo,
    desc: String,
    val status: AccessProgressionStatus
) : IncentiveTip(null, title = "", description = desc, onClick = {})
