/*
 * Provides a carousel pager for brand stories, built on CarouselViewPager with a
 * ViewBrandStoryBinding. initView inflates the binding and configures the title and subtitle text
 * switchers. It then applies inner padding, a page-change callback and an alpha-plus-margin
 * transformer to the inner ViewPager2, and hands that pager and the indicator to the base class.
 * Each indicator update shows the current CellItem's title and subtitle. It then forwards the
 * position to onPageSelected, which BrandStoryProvider replaces on every bind.
 */
package com.raldeno.homeslice.views.brandstory

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.appkit.ui.viewpager.transformer.AlphaPageTransformer
import com.raldeno.homeslice.R
import com.raldeno.homeslice.adapters.ImgCardViewAdapter
import com.raldeno.homeslice.automation.HomeContentDescription
import com.raldeno.homeslice.databinding.ViewBrandStoryBinding
import com.raldeno.homeslice.models.CellItem
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.utils.setHorizontalInnerPadding

class BrandStoryViewPager(context: Context, attrs: AttributeSet? = null) :
    CarouselViewPager<ViewBrandStoryBinding>(context, attrs) {

    /**
     * Invoked last in updateIndicator, with the same position the indicator received, whether or
     * not the item is a CellItem.
     */
    internal var onPageSelected: ((Int) -> Unit)? = null

    val imgCardViewAdapter: ImgCardViewAdapter
        get() = adapter as ImgCardViewAdapter

    override fun initView() {
        val bind = ViewBrandStoryBinding.inflate(LayoutInflater.from(context), this, true)
        // The factory builds each text view the switcher holds. Titles wrap to at most two lines
        // and are cut with an ellipsis.
        bind.titleSwitcher.setFactory {
            TextView(context).apply {
                setTextAppearance(R.style.XL_Bold)
                maxLines = 2
                setTextColor(colorInt(R.color.text3))
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Subtitles are kept to one line and ellipsized.
        bind.subTitleSwitcher.setFactory {
            TextView(context).apply {
                setTextAppearance(R.style.L_Bold)
                setTextColor(colorInt(R.color.text3))
                gravity = Gravity.CENTER
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        bind.root.setContentDesc(HomeContentDescription.CL_BRAND_STORY.value)
        // binding must be assigned before the lines below read binding.viewPager.
        binding = bind

        val viewPager = binding.viewPager
        viewPager.setHorizontalInnerPadding(
            HomeViewModel.MARGIN_HORIZONTAL,
            HomeViewModel.MARGIN_HORIZONTAL
        )
        viewPager.registerOnPageChangeCallback(CycleOnPageChangeCallback())
        // Keeps one page on each side of the current one laid out.
        viewPager.offscreenPageLimit = 1
        val compositePageTransformer = CompositePageTransformer()
        // The transformers run in the order they were added: alpha first, then the spacing_S
        // margin.
        compositePageTransformer.addTransformer(AlphaPageTransformer())
        compositePageTransformer.addTransformer(
            MarginPageTransformer(
                dimen(R.dimen.spacing_S)
            )
        )
        viewPager.setPageTransformer(compositePageTransformer)
        // The base class needs viewPager and indicator set here for its paging and indicator
        // updates.
        this.viewPager = viewPager
        indicator = binding.indicator
    }

    override fun updateIndicator(position: Int) {
        super.updateIndicator(position)
        val uiData = adapter?.getItem(position)
        // Items that are not CellItem leave the previous title and subtitle showing.
        if (uiData is CellItem) {
            binding.titleSwitcher.setCurrentText(uiData.title)
            binding.subTitleSwitcher.setCurrentText(uiData.subTitle)
        }
        onPageSelected?.invoke(position)
    }
}
