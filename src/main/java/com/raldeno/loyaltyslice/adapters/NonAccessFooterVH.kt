/*
 * Shows a footer row whose text comes from a footer model and whose height depends on a feature
 * flag. It does nothing if the root view is not a TextView.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View
import android.widget.TextView
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.loyaltyslice.models.NonAccessFooterModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.pandakit.utils.Feature

class NonAccessFooterVH(val rootView: View) : NonAccessViewHolder(rootView) {

    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        (rootView as? TextView)?.let {
            // Any other model type gives null here, so the footer text is cleared.
            val footerModel = uiModel as? NonAccessFooterModel
            it.text = footerModel?.content

            // The height is in dp and is turned into pixels below: 230 dp with the flag enabled,
            // otherwise 94 dp.
            val footerHeight = if (Feature.ENROLL_ACCOUNT_CREATION.isEnabled()) 230 else 94

            it.layoutParams.height = footerHeight.dp2px.toInt()
        }
    }
}
