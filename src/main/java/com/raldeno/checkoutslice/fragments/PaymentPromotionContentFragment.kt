/*
 * Shows promotion content in a bottom sheet, with its title, body, format flag and accessibility
 * labels taken from navigation args. onViewCreated shows one of two views: HTML content goes into
 * a WebView, and plain content is wrapped in a localized template inside a TextView. The close
 * item's content description comes from the args, and the toolbar title description is applied
 * only when it is supplied.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentPaymentPromotionContentBinding
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor

internal class PaymentPromotionContentFragment :
    OverlayFragment<FragmentPaymentPromotionContentBinding>(OverlayType.BOTTOM_SHEET) {

    val args: PaymentPromotionContentFragmentArgs by navArgs()

    /**
     * Read from the nav args when the close item is built.
     */
    override var contentDescription: String?
        get() = args.closeContentDesc
        set(_) = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentPaymentPromotionContentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(args.title)
        with(binding) {
            // Only the chosen view is made visible; the other keeps its layout visibility.
            if (args.isHtml) {
                wvContent.isVisible = true
                args.content?.let {
                    // Null content leaves the WebView visible but empty.
                    wvContent.loadDataWithBaseURL(
                        "",
                        it,
                        "text/html",
                        "UTF-8",
                        ""
                    )
                }
                wvContent.setContentDesc(args.contentContentDesc)
            } else {
                tvContent.isVisible = true
                // The content fills the localized string's placeholder and then gets the custom
                // typeface on its own occurrence; null content clears the text.
                tvContent.text = args.content?.let {
                    localizedString(
                        R.string.checkout_checkout_credit_tc_desc,
                        it
                    ).setCustomTypefaceSpanFor(arrayOf(it))
                }
                tvContent.setContentDesc(args.contentContentDesc)
            }
            // navToolbar may be absent, so the title description is set only when both the toolbar
            // and the arg exist.
            args.titleContentDesc?.let { navToolbar?.setTitleContentDes(it) }
        }
    }
}
