/*
 * Builds the empty-page message TextView for a given Context: it spans the parent's width, wraps
 * its height to the text, centres the text, applies the R.style.M appearance and sets an
 * automation content description.
 */
package com.raldeno.wishlistslice.view.compose

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.wishlistslice.R

internal object EmptyViewTextFactory : (Context) -> TextView {
	override fun invoke(ctx: Context): TextView {
		return TextView(ctx).apply {
			layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			setTextAppearance(R.style.M)
			gravity = Gravity.CENTER
			setContentDesc(PandaKitContentDescription.TV_EMPTY_PAGE_DESCRIPTION.value)
		}
	}
}
