package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.checkoutslice.databinding.FragmentCouponRulesDescBinding

/**
 * Bottom sheet with the rules of a coupon offered on the promo code page: its title in the sheet's
 * bar and its description, which may carry HTML, below.
 */
class CouponRulesDescFragment : OverlayFragment<FragmentCouponRulesDescBinding>(OverlayType.BOTTOM_SHEET) {

    private val args: CouponRulesDescFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCouponRulesDescBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        binding.contentText.text = args.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    }
}
