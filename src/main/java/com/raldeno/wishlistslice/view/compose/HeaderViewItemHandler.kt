/*
 * No-op header item handler that ignores every item it receives.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.HeaderItem

internal object HeaderViewItemHandler : (HeaderItem) -> Unit {
	override fun invoke(it: HeaderItem) {}
}
