/*
 * Bottom sheet that sets its title from the navigation arguments and renders the optional content
 * argument as HTML in a WebView.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.bagslice.databinding.FragmentShippingFeeTipBinding

class ShippingFeeFragment : OverlayFragment<FragmentShippingFeeTipBinding>(OverlayType.BOTTOM_SHEET) {
    private val args by navArgs<ShippingFeeFragmentArgs>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShippingFeeTipBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(args.title)
        binding.apply {
            // When content is null the WebView is never loaded and stays empty.
            args.content?.let {
                // Empty base and history URLs are passed, and the MIME type and encoding make the
                // WebView read the string as UTF-8 HTML.
                wvTip.loadDataWithBaseURL("", it, "text/html", "UTF-8", "")
            }
        }
    }
}
