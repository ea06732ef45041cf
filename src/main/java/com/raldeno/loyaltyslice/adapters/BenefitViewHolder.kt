/*
 * Renders one benefit row: icon, label and an optional tag on a rounded colored background. An
 * enabled benefit reports its click and opens the reward detail page; a disabled one is greyed out
 * and has no click. Each branch resets what the other branch sets, so a recycled holder shows only
 * the current model.
 */
package com.raldeno.loyaltyslice.adapters

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrInvisible
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.databinding.ItemBenefitBinding
import com.raldeno.loyaltyslice.models.BaseCard
import com.raldeno.loyaltyslice.models.BenefitModel
import com.raldeno.loyaltyslice.models.RewardDetailParameter
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.getPageName

class BenefitViewHolder(
    val binding: ItemBenefitBinding,
    val actions: BenefitActions
) : RecyclerView.ViewHolder(binding.root) {

    fun bindModel(model: BenefitModel) {
        with(binding) {
            ivBenefit.load(model.icon)
            tvBenefit.text = model.formattedLabel
            tvTag.setTextOrInvisible(model.tag)

            viewTriangle.isVisible = model.isPrivateClientBenefit
            tvTag.setCompoundDrawablesWithIntrinsicBounds(model.tagIcon, null, null, null)

            // Private-client benefits take the tag color from the private-client tier card, not
            // from the model. If getInstance returns null, the tag gets a rounded background with
            // no fill.
            if (model.isPrivateClientBenefit) {
                tvTag.background = createBackground(BaseCard.getInstance(UserTier.PRIVATE_CLIENT)?.benefitDarkColor)
            } else {
                tvTag.background = createBackground(model.benefitDarkColor)
            }

            ivDefault.isVisible = !model.isEnabled
            if (model.isEnabled) {
                tvBenefit.setTextColor(colorInt(R.color.text1))
                // Tint the icon with the benefit color when there is one; otherwise clear any
                // filter left by an earlier disabled binding.
                model.benefitColor?.let {
                    ivBenefit.setColorFilter(it)
                } ?: ivBenefit.clearColorFilter()
                // Reports the click to actions before navigating to the reward detail page, using
                // the navigator reached through the clicked view.
                root.setOnClickListener {
                    actions.onBenefitClick(model)
                    it.navigator.navigate(
                        getPageName(R.string.page_reward_detail),
                        RewardDetailParameter(model.rewardDetailModel)
                    )
                }
            } else {
                tvBenefit.setTextColor(colorInt(R.color.text4))
                ivBenefit.setColorFilter(colorInt(R.color.text4))
                // Drops any listener left by an earlier enabled binding, so a disabled row does
                // nothing on tap.
                root.setOnClickListener(null)
            }

            setupContentDescription(
                ivBenefit to LoyaltyContentDescription.IV_BENEFIT,
                tvBenefit to LoyaltyContentDescription.TV_BENEFIT,
                tvTag to LoyaltyContentDescription.TV_TAG,
            )
        }
    }

    /**
     * Builds a new drawable on each call, with corners from spacing_XS_PLUS; a null color leaves
     * the fill unset.
     */
    fun createBackground(@ColorInt color: Int?): GradientDrawable {
        return GradientDrawable().apply {
            color?.let { setColor(it) }
            cornerRadius = dimen(R.dimen.spacing_XS_PLUS).toFloat()
        }
    }
}
