/*
 * Constraint block that only pins the element's end edge to the parent's end.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.constraintlayout.compose.ConstrainScope

private object HeaderItemConstrainBottom : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		end.linkTo(parent.end)
	}
}
