/*
 * A horizontal row view for one tier benefit. It inflates the benefit layout into itself when
 * constructed, and bind then fills it from an AllTiersBenefitModel by loading the icon, setting
 * the label and applying any tier or label colours the model carries.
 */
package com.raldeno.loyaltyslice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.raldeno.appkit.ui.utils.load
import com.raldeno.loyaltyslice.databinding.ItemAllTiersBenefitBinding
import com.raldeno.loyaltyslice.models.AllTiersBenefitModel

internal class ItemBenefitView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Inflating with this as the parent attaches the layout's views directly to this LinearLayout.
     * This initializer runs before the init block.
     */
    private val binding =
        ItemAllTiersBenefitBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The row is set to full width and to a height that wraps its content.
     */
    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun bind(benefitModel: AllTiersBenefitModel) {
        binding.apply {
            ivBenefit.load(benefitModel.icon)

            tvBenefit.text = benefitModel.label

            // A null tierColor skips this call, so the icon keeps whatever colour filter it
            // already has. The same holds for labelColor and the text colour below.
            benefitModel.tierColor?.let { iconColor ->
                ivBenefit.setColorFilter(iconColor)
            }

            benefitModel.labelColor?.let { textColor ->
                tvBenefit.setTextColor(textColor)
            }
        }
    }
}
