/*
 * Supplies the carousel layout to the CarouselViewPager base. initView inflates the layout and
 * attaches it to this view, then hands its pager, page indicator and binding to the base class's
 * fields.
 */
package com.raldeno.loyaltyslice.views.taskcenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.loyaltyslice.databinding.ViewTaskCenterDetailCarouselBinding

class TaskCenterViewPager(context: Context, attrs: AttributeSet?) :
    CarouselViewPager<ViewTaskCenterDetailCarouselBinding>(context, attrs) {
    override fun initView() {
        val binding =
            ViewTaskCenterDetailCarouselBinding.inflate(LayoutInflater.from(context), this, true)
        // Keeps one page built on each side of the visible one.
        binding.vpBanner.offscreenPageLimit = 1
        binding.vpBanner.registerOnPageChangeCallback(CycleOnPageChangeCallback())
        viewPager = binding.vpBanner
        indicator = binding.idcPage
        this.binding = binding
    }
}
