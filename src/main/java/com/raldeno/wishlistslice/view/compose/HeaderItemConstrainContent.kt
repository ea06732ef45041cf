/*
 * Constrains header content between two sibling references, with the container on its start side
 * and the divider on its end side.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS

private class HeaderItemConstrainContent(
	private val container: ConstrainedLayoutReference,
	private val divider: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(container.end, margin = spacing_XS)
		end.linkTo(divider.start, margin = spacing_S_PLUS)
		// Width stretches to fill whatever space the two margined links leave between the
		// container and the divider.
		width = Dimension.fillToConstraints
	}
}
