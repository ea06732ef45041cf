/*
 * Binds referral promo-code models into recycler rows. The adapter registers a single provider,
 * which inflates the row layout and builds holders that copy the model's texts and colours into
 * the views. Rows are diffed by the code field for identity and by full equality for content. The
 * one outward action, opening terms and conditions, goes through the itemActions object passed in.
 */
package com.raldeno.accountslice.adapters

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.databinding.ItemReferralPromoCodeBinding
import com.raldeno.accountslice.models.ReferralPromoCodeUIModel
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.ui.utils.setTextOrGone

class ReferralPromoCodeAdapter(val itemActions: PromoCodeItemAction) :
    BaseListAdapter<ReferralPromoCodeUIModel>(ItemDiffCallback()) {

    init {
        registerViewHolderProvider(PromoCodeProvider())
    }

    /**
     * Items with the same code count as the same row, so a changed headline or colour for that
     * code is rebound in place rather than moved or re-inserted.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ReferralPromoCodeUIModel>() {
        override fun areItemsTheSame(
            oldItem: ReferralPromoCodeUIModel,
            newItem: ReferralPromoCodeUIModel
        ): Boolean {
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(
            oldItem: ReferralPromoCodeUIModel,
            newItem: ReferralPromoCodeUIModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class PromoCodeProvider : ViewHolderProvider<ReferralPromoCodeUIModel> {
        override fun isItemBoundToView(item: Any?): Boolean {
            // Any other item type is left unmatched, and this adapter registers only this one
            // provider.
            return item is ReferralPromoCodeUIModel
        }

        override fun createViewHolder(parent: ViewGroup): PromoCodeVH {
            val binding = ItemReferralPromoCodeBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return PromoCodeVH(binding)
        }

        inner class PromoCodeVH(private val binding: ItemReferralPromoCodeBinding) :
            BaseViewHolder<ReferralPromoCodeUIModel>(binding.root) {
            override fun bindItem(view: View, item: ReferralPromoCodeUIModel?, position: Int) {
                item?.run {
                    binding.title.text = headline
                    binding.title.setTextColor(accentColor)
                    binding.tvPromoCode.setTextOrGone(promoCodeLabel)
                    binding.tvPromoCode.setTextColor(textColor)
                    binding.tvValidDate.setTextOrGone(validityPeriod)
                    binding.tvValidDate.setTextColor(textColor)
                    // The movement method lets the click span set below receive taps; without it
                    // the span text still renders but does nothing when touched.
                    binding.rule.movementMethod = LinkMovementMethod.getInstance()
                    binding.rule.setTextColor(textColor)
                    binding.rule.setLinkTextColor(textColor)
                    val busyAddressState =
                        SpannableString(subtitle)
                    // Only the rulesButtonText part of the subtitle becomes clickable. A tap
                    // passes description to itemActions, and nothing happens when description is
                    // null.
                    busyAddressState.setClickSpan(
                        rulesButtonText,
                        underline = false
                    ) {
                        description?.let { itemActions.showTermsAndConditions(it) }
                    }

                    binding.rule.text = busyAddressState

                    binding.couponDiscount.tvDiscount.setTextColor(textColor)
                    binding.couponDiscount.tvSymbol.setTextColor(textColor)
                    binding.couponDiscount.tvOff.setTextColor(textColor)

                    binding.couponDiscount.tvDiscount.text = promotionLabel
                    binding.couponDiscount.tvSymbol.setTextOrGone(currencySymbol)
                    // The off label and the currency symbol never show together. When
                    // setTextOrGone leaves tvSymbol visible, tvOff is hidden, and in any other
                    // visibility state tvOff is shown.
                    binding.couponDiscount.tvOff.visibility =
                        if (binding.couponDiscount.tvSymbol.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
