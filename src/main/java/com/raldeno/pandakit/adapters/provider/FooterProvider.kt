/*
 * Builds and fills the footer row of a recycler list. The provider claims any item that implements
 * FooterWidget and creates a full-width TextView with centred text, vertical padding and fixed
 * colours. The inner holder then copies the widget's content and tag onto that view each time it
 * is bound.
 */
package com.raldeno.pandakit.adapters.provider

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R

class FooterProvider : ViewHolderProvider<FooterWidget> {
    override fun isItemBoundToView(item: Any?): Boolean {
        return item is FooterWidget
    }

    override fun createViewHolder(parent: ViewGroup): FootViewHolder {
        val footTextView =
            TextView(parent.context).apply {
                setTextAppearance(R.style.M)
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                val padding = R.dimen.spacing_S_PLUS.dimen()
                setPadding(0, padding, 0, padding)
                gravity = Gravity.CENTER_HORIZONTAL
                setBackgroundColor(R.color.fill_background.colorInt())
                setTextColor(R.color.fill2.colorInt())
            }
        // This replaces the WRAP_CONTENT height set above, so the footer is always 94 dp tall
        // whatever its text or padding.
        footTextView.layoutParams.height = 94.dp2px.toInt()
        return FootViewHolder(footTextView)
    }

    /**
     * As an inner class, each holder keeps a reference to the provider that created it.
     */
    inner class FootViewHolder(val view: View) :
        BaseViewHolder<FooterWidget>(view) {
        override fun bindItem(view: View, item: FooterWidget?, position: Int) {
            // Binding writes only to a TextView, and a null item clears both the text and the tag.
            if (view is TextView) {
                view.text = item?.content
                view.tag = item?.viewTag
            }
        }
    }
}
