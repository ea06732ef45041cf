/*
 * Builds an auto-turning hero carousel. initView inflates the banner layout and sets up its pager
 * with a cycling page-change callback, inner horizontal padding and margins between pages. It then
 * hands the pager and indicator to the CarouselViewPager base and turns on auto-turning.
 */
package com.raldeno.campaign.billboard.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.viewpager2.widget.MarginPageTransformer
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.campaign.R
import com.raldeno.campaign.databinding.ViewBillboardHeroBannerBinding
import com.raldeno.pandakit.utils.setHorizontalInnerPadding

class BillboardHeroBanner(
    context: Context,
    attrs: AttributeSet?,
) : CarouselViewPager<ViewBillboardHeroBannerBinding>(context, attrs) {

    override fun initView() {
        binding = ViewBillboardHeroBannerBinding.inflate(LayoutInflater.from(context), this, true)
        val pager = binding.vpBanner
        pager.registerOnPageChangeCallback(CycleOnPageChangeCallback())
        // Keeps one page on each side of the current one attached, so neighbouring banners are
        // already laid out when the pager turns.
        pager.offscreenPageLimit = 1
        pager.setHorizontalInnerPadding(dimen(R.dimen.spacing_M), dimen(R.dimen.spacing_M))
        pager.setPageTransformer(MarginPageTransformer(dimen(R.dimen.spacing_S)))
        // The pager, indicator and interval are all assigned before autoTurningEnable = true
        // runs.
        viewPager = pager
        indicator = binding.indicator
        autoTurningTime = CONTENT_SWITCH_INTERVAL
        autoTurningEnable = true
    }

    companion object {
        /**
         * Passed as autoTurningTime.
         */
        private const val CONTENT_SWITCH_INTERVAL = 3000L
    }
}
