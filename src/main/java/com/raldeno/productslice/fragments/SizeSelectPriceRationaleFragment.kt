/*
 * Shows a screen with a localized title, a text block and one button that pops this screen off the
 * navigator, with the bottom navigation hidden. The binding is inflated in onCreateView before the
 * base class is called. onViewCreated then sets the title, the toolbar description and the click
 * handling, and tags views with content descriptions.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.FragmentSizeSelectPriceRationaleBinding

class SizeSelectPriceRationaleFragment : BaseFragment<FragmentSizeSelectPriceRationaleBinding>() {

    override fun isBottomNavVisible(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSizeSelectPriceRationaleBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.product_pdp_disclaimer_of_price_size_title))

        // navToolbar may be null, in which case no toolbar description is set.
        navToolbar?.setTitleContentDes(ProductDetailContentDescription.TV_NAV_TITLE.value)

        binding.btnIKnow.setOnClickListener { navigator.pop() }

        // Each view is paired with its matching description enum entry.
        setupContentDescription(
            binding.tvRationaleContent to ProductDetailContentDescription.TV_RATIONALE_CONTENT,
            binding.btnIKnow to ProductDetailContentDescription.BTN_I_KNOW
        )
    }
}
