/*
 * Builds the navigation request from the social commerce coupon screen to the coupon share rule
 * screen, passing one string argument under the key "rule" and identified by a fixed action id.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.accountslice.R

class SocialCommerceCouponFragmentDirections private constructor() {

    data class ActionSocialCommerceCouponFragmentToCouponShareRuleFragment(val rule: String = "") : NavDirections {
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("rule", this@ActionSocialCommerceCouponFragmentToCouponShareRuleFragment.rule)
            }

        override val actionId: Int = R.id.action_socialCommerceCouponFragment_to_couponShareRuleFragment
    }

    companion object {
        fun actionSocialCommerceCouponFragmentToCouponShareRuleFragment(rule: String = ""): NavDirections =
            ActionSocialCommerceCouponFragmentToCouponShareRuleFragment(rule)
    }
}
