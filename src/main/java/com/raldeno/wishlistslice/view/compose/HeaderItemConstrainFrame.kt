/*
 * Constraint block placing an element directly below a container, separated by an XXS margin, with
 * both horizontal edges tied to the container's edges.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.raldeno.appkit.ui.compose.spacing_XXS

private class HeaderItemConstrainFrame(
	private val container: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(container.start)
		top.linkTo(container.bottom, margin = spacing_XXS)
		end.linkTo(container.end)
		// Matches the container's width.
		width = Dimension.fillToConstraints
	}
}
