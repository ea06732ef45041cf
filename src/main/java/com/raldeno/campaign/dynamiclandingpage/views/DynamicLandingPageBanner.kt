/*
 * Sets up an auto-turning carousel banner by inflating its layout into itself and handing the
 * inflated pager and page indicator to the CarouselViewPager base, along with a turn interval and
 * an enable flag. The indicator draws the selected position in one theme color and the other
 * positions in that same color with reduced alpha.
 */
package com.raldeno.campaign.dynamiclandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.graphics.ColorUtils
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.campaign.R
import com.raldeno.campaign.databinding.ViewDynamicLandingBannerBinding

class DynamicLandingPageBanner(context: Context, attrs: AttributeSet? = null) :
    CarouselViewPager<ViewDynamicLandingBannerBinding>(
        context,
        attrs
    ) {

    companion object {
        private const val CONTENT_SWITCH_INTERVAL = 3000L
        /**
         * Alpha byte applied to the indicator color for unselected pages: 0x66 is 102 of 255,
         * roughly 40% opacity.
         */
        private const val UNSELECTED_INDICATOR_ALPHA = 0x66
    }

    override fun initView() {
        // Inflating with attachToParent set to true adds the layout as this view's child, so
        // vpBanner and indicator exist before they are read below.
        binding = ViewDynamicLandingBannerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        viewPager = binding.vpBanner.apply{
            registerOnPageChangeCallback(CycleOnPageChangeCallback())
            offscreenPageLimit = 1
        }
        indicator = binding.indicator.apply{
            setSelectedColor(colorInt(R.color.text3))
            setUnSelectedColor(ColorUtils.setAlphaComponent(colorInt(R.color.text3), UNSELECTED_INDICATOR_ALPHA))
        }

        autoTurningTime = CONTENT_SWITCH_INTERVAL
        autoTurningEnable = true
    }
}
