/*
 * Shows a promotion coupon: a discount amount whose text style is chosen from the text itself,
 * plus a list of threshold rows built from the model's visible money-off entries. bindPromotion
 * clears and rebuilds that list on every call, so it can run again after the model changes. When
 * isShowAll is set, the last row gets a chevron, and tapping it clears the flag and rebinds.
 * Coupon taps go to a PromotionListener according to the current account user. The terms action
 * opens a terms page with the model's discount value and subtitle.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.R
import com.raldeno.pandakit.databinding.ViewPromotionCouponBinding
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.uimodel.PromotionListener
import com.raldeno.pandakit.uimodel.PromotionUIModel

class PromotionCouponView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    private val binding = ViewPromotionCouponBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each call creates a new row with small top and bottom padding that ellipsizes at the end;
     * callers set maxLines and text.
     */
    private fun getContentTextView(): TextView = TextView(context).apply {
        setPadding(
            0,
            dimen(R.dimen.spacing_XXXS),
            0,
            dimen(R.dimen.spacing_XXXS)
        )
        setTextAppearance(R.style.XS)
        ellipsize = TextUtils.TruncateAt.END
    }

    private fun onTermsClick(
        model: PromotionUIModel
    ) {
        navigator.navigate(
            R.string.page_terms_and_conditions.pageName,
            TermsAndConditionsFragment.buildParameters(model.discountValue, model.subtitle)
        )
    }

    private fun onCouponClickAction(
        listener: PromotionListener,
        model: PromotionUIModel,
        binding: ViewPromotionCouponBinding
    ) {
        listener.onCouponApplied(model.title)
        // Without a user, the method stops after reporting the applied title; otherwise exactly
        // one of the three branches below runs.
        val user = accountRepo.user ?: return

        when {
            user.username.isNullOrBlank() -> listener.onGetCouponError()
            user.isReturnUser == true -> listener.onCouponClaimed()
            else -> {
                // Expanding happens once per model: later taps skip the text and icon change but
                // still call couponClickAction.
                if (!model.isExpanded) {
                    model.isExpanded = true
                    binding.getCouponText.text = model.buttonText
                    binding.copyIcon.isVisible = true
                }
                listener.couponClickAction(model.title)
            }
        }
    }

    fun setOfferText(text: String?) {
        // A null text is styled as an empty string but is still assigned as null.
        binding.amountText.setTextAppearance(PromotionUIModel.getAmountStyle(text ?: ""))
        binding.amountText.text = text
    }

    internal fun bindPromotion(
        model: PromotionUIModel
    ) {
        setOfferText(model.discountText)

        // Clearing first keeps repeated binds from stacking duplicate rows.
        binding.containerLayout.removeAllViews()

        model.visibleMoneyOffs.forEachIndexed { index, moneyOff ->
            val contentTextView = getContentTextView().apply {
                maxLines = 1
                text = PromotionUIModel.getThresholdText(moneyOff)
            }

            // Example: with three visible entries and isShowAll true, only index 2 gets the
            // chevron and click handler. Tapping it sets isShowAll false and rebinds, which
            // rebuilds every row from the model's new state.
            if (model.isShowAll && index == model.visibleMoneyOffs.lastIndex) {
                // check if this is show all text
                val drawable = drawable(R.drawable.ic_chevron_down)?.apply {
                    setBounds(
                        0,
                        0,
                        dimen(R.dimen.icon_size_xxs),
                        dimen(R.dimen.icon_size_xxs)
                    )
                }
                contentTextView.setCompoundDrawables(null, null, drawable, null)
                contentTextView.compoundDrawablePadding = dimen(R.dimen.spacing_XXXS)
                contentTextView.setOnClickListener {
                    model.isShowAll = false
                    bindPromotion(model)
                }
            }

            binding.containerLayout.addView(contentTextView)
        }
    }
}
