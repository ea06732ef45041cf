/*
 * Binds the card carousel section. Each bind builds a fresh NonAccessCardAdapter and configures
 * the pager with padding, scale and margin transformers. It then moves the pager to a saved or
 * default card position and swaps its page-change callback for a new one. Items are submitted
 * last, and each page selection is reported to actions.onCardClick with the item at that position.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.viewpager.transformer.ScalePageTransformer
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewNonAccessCardBinding
import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.loyaltyslice.models.NonAccessCardModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessTierCardItem
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel
import com.raldeno.pandakit.utils.setHorizontalInnerPadding

internal class NonAccessCardVH(
    internal val binding: ViewNonAccessCardBinding
) : NonAccessViewHolder(binding.root) {
    /**
     * Holds the callback from the previous bind so it can be unregistered. Without it, callbacks
     * would pile up and each page change would be reported once per bind.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        binding.tvRules.setOnClickListener { actions.onItemClick(uiModel) }
        // A new adapter replaces the pager's old one on every bind.
        val adapter = NonAccessCardAdapter {
            actions.onAccessVideoOpen(it)
        }
        with(binding.viewPager) {
            setHorizontalInnerPadding(
                dimen(R.dimen.spacing_L),
                dimen(R.dimen.spacing_L)
            )
            val compositePageTransformer = CompositePageTransformer()
            compositePageTransformer.addTransformer(ScalePageTransformer())
            compositePageTransformer.addTransformer(MarginPageTransformer(dimen(R.dimen.spacing_M)))
            setPageTransformer(compositePageTransformer)
            // Keeps up to five pages on each side attached, so the neighbouring cards stay laid
            // out inside the padded, transformed carousel.
            offscreenPageLimit = 5

            this.adapter = adapter
        }

        // Without a saved position, start at the bronze tier card.
        val viewModel = actions as? NonAccessViewModel
        // The saved position from the view model comes first. Otherwise the index of the first
        // bronze tier card is used, e.g. items [video, silver, bronze] give 2. The value is 0 only
        // when neither source yields one.
        val cardPosition: Int = viewModel?.cardPosition?.value
            ?: (uiModel as? NonAccessCardModel)?.items?.indexOfFirst { it is NonAccessTierCardItem && it.userTier == UserTier.BRONZE }
            ?: 0
        // Position 0 is the pager's start, so no jump is needed.
        if (cardPosition != 0) {
            val pagerInnerView = binding.viewPager
            // If the pager is not attached yet, the jump waits until it attaches. The listener
            // then removes itself, so it runs only once.
            if (ViewCompat.isAttachedToWindow(pagerInnerView)) {
                pagerInnerView.setCurrentItem(cardPosition, false)
            } else {
                pagerInnerView.addOnAttachStateChangeListener(object :
                    View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        pagerInnerView.removeOnAttachStateChangeListener(this)
                        // false jumps without the scroll animation.
                        pagerInnerView.setCurrentItem(cardPosition, false)
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                    }
                })
            }
        }
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        val callback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position >= 0) {
                    // getOrNull gives null when the position is outside the adapter's current
                    // list.
                    actions.onCardClick(position, adapter.currentList.getOrNull(position) as? NonAccessCardItem)
                }
            }
        }
        pageChangeCallback = callback
        binding.viewPager.registerOnPageChangeCallback(callback)
        (uiModel as? NonAccessCardModel)?.items?.let {
            // Items are submitted after the new callback is registered, so selections caused by
            // the list update reach it.
            adapter.submitItems(it)
        }
    }
}
