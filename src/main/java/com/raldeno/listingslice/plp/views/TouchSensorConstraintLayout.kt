/*
 * A ConstraintLayout that dispatches each touch as usual, after first closing the tooltip of the
 * descendant view with id header_view.
 */
package com.raldeno.listingslice.plp.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.listingslice.R

internal class TouchSensorConstraintLayout(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {
    // Any touch inside this layout dismisses the header's tooltip before being dispatched.

    private var headerView: ProductListingTitleHeaderView? = null
        get() = field ?: findViewById<ProductListingTitleHeaderView>(R.id.header_view)?.also {
            // The header is cached once found, and while it is missing each access searches the
            // view tree again.
            field = it
        }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        headerView?.dismissTooltip()
        return super.dispatchTouchEvent(ev)
    }
}
