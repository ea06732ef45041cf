/*
 * Shows an informational bottom sheet whose close icon pops the navigator and whose return
 * description opens the return policy. The view binding is created in createContentView and read
 * in onViewCreated, so that order of calls must hold. Each labelled view is also paired with a
 * fixed content-description constant.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.setDebounceClickListener
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.FragmentFashionConciergeBinding
import com.raldeno.productslice.model.appendFindMore

class FashionConciergeFragment : BaseBottomSheetDialogFragment() {

    /**
     * Delegated to viewLifecycle(), so it must be assigned in createContentView before
     * onViewCreated or any other access reads it.
     */
    private var binding: FragmentFashionConciergeBinding by viewLifecycle()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false so the inflated root is returned to the base class rather than attached to
        // container here.
        binding = FragmentFashionConciergeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            ivClose.setOnClickListener { navigator.pop() }
            // The whole description TextView is the tap target, not only the text that
            // appendFindMore adds.
            tvReturnDesc.setDebounceClickListener {
                navigator.openPolicy(PolicyType.RETURN_POLICY)
            }
            // Builds the text from the localized string, then applies appendFindMore to that
            // builder before assigning the result.
            tvReturnDesc.text = SpannableStringBuilder(localizedString(R.string.pandakit_pdp_fc_btmsheet_text_line4)).appendFindMore()
            // Pairs six views with their ProductDetailContentDescription constants in one call;
            // ivClose is included even though it shows no text.
            setupContentDescription(
                tvTitle to ProductDetailContentDescription.TV_FC_BTM_TITLE,
                ivClose to ProductDetailContentDescription.IV_CLOSE,
                tvFcSubtitle to ProductDetailContentDescription.TV_FC_BTM_SUBTITLE_1,
                tvFcContent to ProductDetailContentDescription.TV_FC_BTM_CONTENT_1,
                tvReturnSubtitle to ProductDetailContentDescription.TV_FC_BTM_SUBTITLE_2,
                tvReturnDesc to ProductDetailContentDescription.TV_FC_BTM_CONTENT_2
            )
        }
    }
}
