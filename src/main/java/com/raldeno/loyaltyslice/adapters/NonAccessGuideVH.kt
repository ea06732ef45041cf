/*
 * Binds the guide model to the carousel view. It submits the items, shows the indicator only when
 * there is more than one page, restores the page held in the view model's pendingPosition, and
 * then sets the header title and info.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.raldeno.loyaltyslice.models.NonAccessGuideModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel

class NonAccessGuideVH(val viewPager: NonAccessGuideViewPager) :
    NonAccessViewHolder(viewPager) {

    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        (uiModel as? NonAccessGuideModel)?.let { model ->
            viewPager.indicator?.isVisible = model.items.size > 1
            viewPager.getGuideAdapter().submitList(model.items)
            val targetPosition =
                ((actions as? NonAccessViewModel)?.pendingPosition ?: 0).let {
                    // A position that is out of range falls back to 0. For example,
                    // pendingPosition 3 with 2 items gives 0.
                    if (it < model.items.size) it else 0
                }
            viewPager.indicator?.setup(model.items.size, targetPosition)
            // Page 0 is where the carousel starts, so no scroll is needed.
            if (targetPosition != 0) {
                val attachListener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself, so the delayed scroll runs only once.
                        viewPager.removeOnAttachStateChangeListener(this)
                        viewPager.scrollTo(targetPosition, false)
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                }

                // The scroll waits until the view is attached to a window.
                if (ViewCompat.isAttachedToWindow(viewPager)) {
                    viewPager.scrollTo(targetPosition, false)
                } else {
                    viewPager.addOnAttachStateChangeListener(attachListener)
                }
            }

            viewPager.setTitleAndInfo(model.title, model.info)
        }

    }
}
