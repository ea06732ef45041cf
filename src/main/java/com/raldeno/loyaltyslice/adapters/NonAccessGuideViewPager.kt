/*
 * Builds the guide carousel view. It inflates the layout, sets up the inner ViewPager2 with
 * padding and page margins, and hands the pager and indicator to the CarouselViewPager base. Each
 * page change updates the indicator and stores the position in the view model, and
 * NonAccessGuideVH reads that position to restore the page on rebind.
 */
package com.raldeno.loyaltyslice.adapters

import android.content.Context
import android.view.LayoutInflater
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewNonAccessGuideBinding
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel
import com.raldeno.pandakit.utils.setHorizontalInnerPadding

class NonAccessGuideViewPager(context: Context, val actions: NonAccessActions) :
    CarouselViewPager<ViewNonAccessGuideBinding>(context, null) {
    override fun initView() {
        binding = ViewNonAccessGuideBinding.inflate(LayoutInflater.from(context), this, true)
        binding.viewPager.setHorizontalInnerPadding(
            dimen(R.dimen.spacing_M),
            102.dp2px.toInt()
        )

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The position is only remembered when actions is a NonAccessViewModel.
            override fun onPageSelected(position: Int) {
                binding.indicator.select(position)
                (actions as? NonAccessViewModel)?.pendingPosition = position
            }
        })

        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(MarginPageTransformer(dimen(R.dimen.spacing_S)))
        binding.viewPager.setPageTransformer(compositePageTransformer)
        viewPager = binding.viewPager
        indicator = binding.indicator
        // Auto-turning is turned off, so pages change only when the user swipes or the view
        // restores a position.
        autoTurningEnable = false
    }

    fun getGuideAdapter(): NonAccessGuideAdapter {
        // This cast throws if the base adapter is not a NonAccessGuideAdapter, and
        // NonAccessGuideVH depends on it to submit items.
        return adapter as NonAccessGuideAdapter
    }

    fun setTitleAndInfo(title: String, info: String) {
        binding.tvGuideTitle.text = title
        binding.tvGuideInfo.text = info
    }
}
