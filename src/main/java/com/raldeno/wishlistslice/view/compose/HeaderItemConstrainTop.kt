/*
 * Constraint block that only pins the element's start edge to the parent's start.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.constraintlayout.compose.ConstrainScope

private object HeaderItemConstrainTop : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(parent.start)
	}
}
