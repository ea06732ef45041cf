package com.raldeno.accountslice.fragments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.utils.localizedString

/**
 * The sharing rules of a social-commerce coupon, opened from its coupon card: the rule text as
 * the coupon list hands it over.
 */
class CouponShareRuleFragment : BaseComposeFragment() {

    private val args: CouponShareRuleFragmentArgs by navArgs()

    override fun setupViews() {
        setTitle(localizedString(R.string.account_gravity_star_share_coupon_rule))
        setContent {
            Text(
                text = args.rule,
                style = textStyle.body,
                color = text1,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(spacing_S_PLUS)
            )
        }
    }
}
