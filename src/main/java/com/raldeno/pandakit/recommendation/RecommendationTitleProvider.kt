/*
 * Supplies view holders that show a TitleWidget as a single header TextView built in code.
 * createTitleView applies the constructor's text appearance and padding, and the holder's bind
 * writes the title and the tag onto that view.
 */
package com.raldeno.pandakit.recommendation

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * The defaults call dimen during construction. titlePaddingTop defaults to titlePaddingStart, so
 * the top and start padding match unless the caller sets them.
 */
class RecommendationTitleProvider(
    private val titleAppearance: Int = R.style.L_Bold,
    private val titlePaddingStart: Int = dimen(R.dimen.spacing_M),
    private val titlePaddingTop: Int = titlePaddingStart
) : ViewHolderProvider<TitleWidget> {

    fun createTitleView(parent: ViewGroup): TextView {
        return TextView(parent.context).apply {
            setTextAppearance(titleAppearance)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val verticalPadding = dimen(R.dimen.spacing_S_PLUS)
            // End padding is always zero, and bottom padding is always spacing_S_PLUS, whatever
            // the constructor is given.
            setPadding(titlePaddingStart, titlePaddingTop, 0, verticalPadding)
            gravity = Gravity.TOP
            setBackgroundColor(colorInt(R.color.fill_background))
            setContentDesc(PandaKitContentDescription.TV_RECOMMENDATION_HEADER.value)
        }
    }

    inner class RecommendationTitleViewHolder(val view: View) :
        BaseViewHolder<TitleWidget>(view) {
        override fun bindItem(view: View, item: TitleWidget?, position: Int) {
            // Bind the title to a plain TextView
            if (view is TextView && item != null) {
                view.text = item.title
                view.tag = item.viewTag
            }
        }
    }

    override fun isItemBoundToView(item: Any?): Boolean {
        return item is TitleWidget
    }

    override fun createViewHolder(parent: ViewGroup): RecommendationTitleViewHolder {
        return RecommendationTitleViewHolder(createTitleView(parent))
    }
}
