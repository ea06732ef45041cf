/*
 * Makes an item cover a reference exactly. All four edges link to the reference's matching edges,
 * and fillToConstraints stretches the item to that box, so both share the same bounds.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BrandStoryPageLinkToReference(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(reference.start)
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
            end.linkTo(reference.end)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
