/*
 * Builds the notice bar text for each notice type: bold lead text, a space, the body text, and
 * then a trailing link string chosen by the type.
 */
package com.raldeno.productslice.model

import android.text.SpannableStringBuilder

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.pandakit.navigations.SizeSelectNotice
import com.raldeno.productslice.R

fun SizeSelectNotice.getNoticeText(): CharSequence {
    return SpannableStringBuilder().apply {
        val boldText: String?
        val text: String?
        val highlight = when (type) {
            SizeSelectNotice.Type.PRE_ORDER -> {
                boldText = localizedString(R.string.pandakit_pdp_preorder_atb_text_one)
                // The notice's desc is formatted into the localized body string.
                text = localizedString(R.string.pandakit_pdp_preorder_atb_text_two, desc)
                R.string.pandakit_pdp_preorder_atb_text_three
            }

            SizeSelectNotice.Type.PRICE_DIFF -> {
                boldText = localizedString(R.string.product_product_info_promise_price_title)
                text = localizedString(R.string.product_pdp_disclaimer_of_price_size_info)
                R.string.product_pdp_sizesSelectorDuplicatesPartnerCTA
            }

            SizeSelectNotice.Type.CATEGORY,
            SizeSelectNotice.Type.FASHION_CONCIERGE,
            SizeSelectNotice.Type.FINAL_SALE -> {
                // These types show the notice's own title and desc as given, without a localized
                // resource.
                boldText = title
                text = desc
                R.string.product_pdp_findOutMore
            }
        }
        append(boldText.boldSpan())
        append(" ")
        append(text)
        // The link resource chosen above is always appended last, after the body text.
        appendFindMore(highlight)
    }
}
