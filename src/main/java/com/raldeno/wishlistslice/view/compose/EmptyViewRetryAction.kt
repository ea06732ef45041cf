/*
 * Empty-view retry action that delegates straight to the view model's navigateHomeOrLogin.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class EmptyViewRetryAction(private val model: WishListViewModel) : () -> Unit {
	override fun invoke() {
		model.navigateHomeOrLogin()
	}
}
