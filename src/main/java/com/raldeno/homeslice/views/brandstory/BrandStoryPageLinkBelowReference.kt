/*
 * Constrains an item to fill the space to the right of a reference. It runs from the reference's
 * end plus spacing_S to the parent's end and spans the parent's full height.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.raldeno.appkit.ui.compose.spacing_S

private class BrandStoryPageLinkBelowReference(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(reference.end, margin = spacing_S)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // fillToConstraints stretches the size between the linked anchors instead of wrapping
            // the content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
