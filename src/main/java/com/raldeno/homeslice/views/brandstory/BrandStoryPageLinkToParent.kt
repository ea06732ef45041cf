/*
 * Pins an item to the parent's top-start corner; its width and height are not set here.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.constraintlayout.compose.ConstrainScope

private object BrandStoryPageLinkToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
