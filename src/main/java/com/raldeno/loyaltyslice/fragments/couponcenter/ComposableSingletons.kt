/*
 * Holds one shared composable lambda that renders HistoryCouponEntranceView, readable as a static
 * field or through a getter.
 */
package com.raldeno.loyaltyslice.fragments.couponcenter


import androidx.compose.runtime.Composable
import com.raldeno.loyaltyslice.views.HistoryCouponEntranceView

internal object ComposableSingletonsCouponListFragmentKt {
  /**
   * JvmField makes this a static field. Because it is a var, reassigning it changes what
   * getLambda_1 returns.
   */
  @JvmField
  var lambda_1: @Composable () -> Unit = {
    HistoryCouponEntranceView()
  }

  fun getLambda_1(): @Composable () -> Unit {
    return lambda_1
  }
}
