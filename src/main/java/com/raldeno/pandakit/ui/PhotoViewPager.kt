package com.raldeno.pandakit.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.raldeno.appkit.ui.viewpager.CarouselViewPager
import com.raldeno.pandakit.databinding.ViewPagerPreviewImagesBinding

/**
 * The image preview pager: one zoomable photo per page with a page indicator.
 */
class PhotoViewPager(
    context: Context,
    attrs: AttributeSet?,
) : CarouselViewPager<ViewPagerPreviewImagesBinding>(context, attrs) {

    override fun initView() {
        binding = ViewPagerPreviewImagesBinding.inflate(LayoutInflater.from(context), this, true)
        viewPager = binding.viewPager
        viewPager.registerOnPageChangeCallback(CycleOnPageChangeCallback())
        indicator = binding.indicator
    }
}
