/*
 * A frame layout that inflates the toolbar bag layout into itself when constructed and shows a
 * count label through that binding.
 */
package com.raldeno.wishlistslice.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.wishlistslice.databinding.ViewToolbarBagBinding

internal class WishListBagView(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    /**
     * Inflated with this view as the parent.
     */
    val binding: ViewToolbarBagBinding =
        ViewToolbarBagBinding.inflate(LayoutInflater.from(context), this)

    fun setCount(countLabel: String?) {
        binding.tvCount.setTextOrGone(countLabel)
    }

}
