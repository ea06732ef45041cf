/*
 * A vertical LinearLayout row inflates its item layout into itself when constructed, and bind
 * fills that layout from a UI model. Each bind call sets the icon and point-image visibility and
 * images, both texts, their shared gravity, the content's top margin, and the accessibility
 * descriptions.
 */
package com.raldeno.loyaltyslice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.raldeno.loyaltyslice.databinding.ItemGrowthDetailBinding
import com.raldeno.loyaltyslice.models.GrowthDetailItemUIModel
import com.raldeno.pandakit.automation.setupContentDescription

class GrowthDetailItemView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    
    /**
     * Passing this as the parent attaches the inflated views directly to the row, and the property
     * is initialised before the init block runs.
     */
    val binding = ItemGrowthDetailBinding.inflate(LayoutInflater.from(context), this)
    
    init {
        orientation = VERTICAL
        // Match-parent width and wrap-content height give the row layout params even when a parent
        // adds it without any.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    
    fun bind(model: GrowthDetailItemUIModel) {
        // 设置图标
        binding.ivIcon.visibility = if (model.hasIcon) View.VISIBLE else View.GONE
        // Visibility comes from hasIcon, and the image is set only when icon is non-null; the two
        // are applied independently.
        model.icon?.let { binding.ivIcon.setImageResource(it) }
        
        // 设置积分图标
        binding.ivPoint.visibility = if (model.hasPointDrawable) View.VISIBLE else View.GONE
        model.pointDrawable?.let { binding.ivPoint.setImageDrawable(it) }
        
        // 设置标题和内容
        binding.tvTitle.text = model.title
        binding.tvContent.text = model.content
        
        // 设置对齐方式
        binding.tvTitle.gravity = model.gravity
        binding.tvContent.gravity = model.gravity
        
        // 设置边距
        val layoutParams = binding.tvContent.layoutParams as? LinearLayout.LayoutParams
        // The margin is applied only when the content view has LinearLayout params, and the Int is
        // used as pixels.
        layoutParams?.topMargin = model.margin
        
        // 设置内容描述
        setupContentDescription(
            binding.tvTitle to model.titleContentDesc,
            binding.tvContent to model.contentContentDesc
        )
    }
}
