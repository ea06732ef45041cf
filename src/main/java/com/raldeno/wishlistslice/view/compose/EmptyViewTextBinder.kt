/*
 * Sets a TextView's text to the model's empty description, sized from that view's own line height.
 */
package com.raldeno.wishlistslice.view.compose

import android.widget.TextView
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal class EmptyViewTextBinder(private val model: WishListViewModel) : (TextView) -> Unit {
	override fun invoke(it: TextView) {
		it.text = model.getEmptyDescription(it.lineHeight)
	}
}
