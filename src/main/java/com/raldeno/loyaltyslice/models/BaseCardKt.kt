/*
 * Lazily parses the raw JSON resource tier_card_info into a nullable list of TierCardInfo on first
 * access, using the shared Moshi instance.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.stringFromRawRes
import com.raldeno.loyaltyslice.R
import com.squareup.moshi.Types

internal val tierCardInfoList by lazy {
    moshi.adapter<List<TierCardInfo>?>(
        Types.newParameterizedType(
            List::class.java,
            TierCardInfo::class.java
        )
    ).fromJson(stringFromRawRes(R.raw.tier_card_info))
}
