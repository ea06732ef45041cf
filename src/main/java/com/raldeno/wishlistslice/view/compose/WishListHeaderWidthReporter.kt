/*
 * Layout callback storing the element's measured height, converted from pixels by px2dp, into the
 * shared Int state.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import com.raldeno.appkit.ui.utils.px2dp

internal class WishListHeaderWidthReporter(private val state: MutableState<Int>) :
	(LayoutCoordinates) -> Unit {
	override fun invoke(it: LayoutCoordinates) {
		state.value = it.size.height.px2dp()
	}
}
