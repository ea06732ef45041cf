/*
 * Builds one horizontal tier row that inflates its own binding and is filled by initView. initView
 * sets the card colour, tier logo, labels, the timeline lines and dot, and two benefit grids. The
 * second grid is shown only when the tier has PC benefits. Each call replaces the grid decorations
 * and adapters, so a reused view can be bound again without spacing piling up. Column gaps are
 * derived from the given width and span count.
 */
package com.raldeno.loyaltyslice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.GridLayoutManager
import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.AllTiersBenefitAdapter
import com.raldeno.loyaltyslice.databinding.ItemAllTiersBinding
import com.raldeno.loyaltyslice.models.AllTiersModel

// all tiers item view
internal class AllTiersCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val binding: ItemAllTiersBinding =
        ItemAllTiersBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun initView(
        isFirst: Boolean,
        isLast: Boolean,
        spanCount: Int,
        item: AllTiersModel,
        benefitWidth: Int
    ) {
        (binding.cardView.layoutParams as? LayoutParams)?.apply {
            // The cast matches only LinearLayout params. The last row gets the larger spacing_M
            // bottom margin, and every other row gets spacing_S_PLUS.
            bottomMargin = (if (isLast) R.dimen.spacing_M else R.dimen.spacing_S_PLUS).dimen()
        }
        binding.cardView.setCardBackgroundColor(item.cardBg)
        // A null logo, filter or label colour leaves the view's current value unchanged.
        item.tierLogo?.let { binding.ivTier.setImageResource(it) }
        item.logoFilterColor?.let { binding.ivTier.setColorFilter(it) }
        binding.tvTier.text = item.lockLabel
        item.lockLabelColor?.let { binding.tvTier.setTextColor(it) }
        binding.tvThreshold.text = item.threshold
        // INVISIBLE rather than GONE keeps the lines' layout space at the first and last rows.
        binding.lineTop.visibility = if (isFirst) INVISIBLE else VISIBLE
        binding.lineBottom.visibility = if (isLast) INVISIBLE else VISIBLE
        // With no indicator colour, the compose content is empty and no dot is drawn.
        binding.indicatorDot.setContent {
            item.indicatorColor?.let {
                Image(
                    painter = ColorPainter(Color(it)),
                    contentDescription = "",
                    modifier = Modifier
                        .size(10.dp)
                        .clip(RoundedCornerShape(5.dp)),
                )
            }
        }

        // calculate space between benefits
        (binding.rvBenefit.layoutManager as? GridLayoutManager)?.spanCount = spanCount
        (binding.rvPCBenefit.layoutManager as? GridLayoutManager)?.spanCount = spanCount
        // Example: benefitWidth 600 px, itemWidth 170 px and spanCount 3 give (600 − 510) / 2 = 45
        // px per gap, using integer division. The spanCount > 1 guard keeps the divisor from being
        // zero. A single column gets gap 0 and passes -1 as the item width.
        val (itemSpace, benefitItemWidth) = if (spanCount > 1) {
            val itemWidth = 68.dp2px.toInt()
            val space = (benefitWidth - itemWidth * spanCount) / (spanCount - 1)
            Pair(space, itemWidth)
        } else {
            Pair(0, -1)
        }

        // benefits
        binding.rvBenefit.clearDecorations()
        // Old decorations are cleared first, because decorations add up on every bind. The
        // vertical spacing is spacing_S_PLUS.
        binding.rvBenefit.addItemDecoration(
            GridPaddingItemDecoration(itemSpace, R.dimen.spacing_S_PLUS.dimen())
        )
        // A fresh adapter with the computed width and span is built on every bind.
        val adapter = AllTiersBenefitAdapter(benefitItemWidth, spanCount)
        adapter.submitList(item.benefitList)
        binding.rvBenefit.adapter = adapter

        // pc benefits
        if (item.pcBenefitList.isEmpty()) {
            // Both divider and grid are hidden when there are no PC benefits.
            binding.divider.visibility = GONE
            binding.rvPCBenefit.visibility = GONE
        } else {
            // Visibility is set back explicitly, because a previous bind may have hidden these
            // views.
            binding.divider.visibility = VISIBLE
            binding.rvPCBenefit.visibility = VISIBLE

            binding.rvPCBenefit.clearDecorations()
            // The PC grid uses the same gaps as the main grid, so their columns line up.
            binding.rvPCBenefit.addItemDecoration(
                GridPaddingItemDecoration(itemSpace, R.dimen.spacing_S_PLUS.dimen())
            )
            val adapterPc = AllTiersBenefitAdapter(benefitItemWidth, spanCount)
            adapterPc.submitList(item.pcBenefitList)
            binding.rvPCBenefit.adapter = adapterPc
        }
    }
}
