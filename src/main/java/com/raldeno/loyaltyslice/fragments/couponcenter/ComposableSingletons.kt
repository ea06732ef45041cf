package com.raldeno.loyaltyslice.fragments.couponcenter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.raldeno.loyaltyslice.views.HistoryCouponEntranceView

/**
 * Keeps one lambda instance, so every caller shares it instead of building a new one on each
 * composition.
 */
internal object `ComposableSingletons$CouponListFragmentKt` {
  @JvmField
  var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-2095090418, false) {
      composer: Composer, changed: Int ->
    // Skip only when the inputs are unchanged and the composer allows skipping
    if (changed and 11 != 2 || !composer.skipping) {
      HistoryCouponEntranceView(composer, 0)
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  fun getLambda_1(): Function2<Composer, Int, Unit> {
    return lambda_1
  }
}
