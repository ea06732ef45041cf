package com.raldeno.loyaltyslice.analytics

import com.raldeno.loyaltyslice.models.LoyaltyCenterTrackingType
import com.raldeno.pandakit.uimodel.CouponUiState
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * The named pointcuts that LoyaltyCenterFragmentAspect's advice runs after: the dashboard's view
 * model and fragment methods that the user's actions and the page's start go through.
 */
@Aspect
internal class LoyaltyCenterFragmentPointcuts {
    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.updateBirthday(..))")
    fun feeInBirthday() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.createBenefitSubscription(..))")
    fun useCoupon() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.openUrl(..))")
    fun onUrlClicked() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.onCouponCTAClick(..))")
    fun onCouponClicked() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.trackCouponAction(..))")
    fun markCouponViewed() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.analytic_onModuleClicked(..))")
    fun onModuleClicked() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.trackBrandListExpand(..))")
    fun toggleBrandList() {}

    @Pointcut("execution(* com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment.onCreate(..))")
    fun onCreatePointCut() {}
}
