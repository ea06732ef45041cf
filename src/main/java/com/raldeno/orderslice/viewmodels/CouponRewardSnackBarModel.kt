/*
 * Groups the discount texts and claim data for a coupon reward snack bar, with a LiveData that
 * delivers Event-wrapped claim results.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result

data class CouponRewardSnackBarModel(
    val moneyOffSymbol: String?,
    val moneyOff: String?,
    val percentageOff: String?,
    val contextOnOLP: String,
    val claimData: ClaimData,
    val claimResult: MutableLiveData<Event<Result<Unit>>>
)
