/*
 * Builds a sort-and-refine bar with four sort options and a refine button, and sends their taps to
 * a single Event listener. A tap does not change the bar's own selection: onClick only reports the
 * requested sort. The highlight and the price arrow change only when the owner calls setSortModel.
 * priceAscending holds the current price direction, and its setter redraws the arrow.
 * selectablePriceOrder reads that field to pick the direction the next price tap asks for.
 */
package com.raldeno.listingslice.plp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.ViewListingRefineBarBinding
import com.raldeno.listingslice.plp.models.ProductListingSortModel

class ProductListingRefineBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet),View.OnClickListener {

    interface Event {
        fun onSortSelected(sortModel: ProductListingSortModel)
        fun onRefineClicked()
    }

    val binding = ViewListingRefineBarBinding.inflate(LayoutInflater.from(context), this)
    /**
     * With no listener set, every tap is dropped.
     */
    private var eventListener: Event? = null

    /**
     * Null means price is not the active sort. Every assignment redraws the end drawable, even
     * when the value is unchanged.
     */
    private var priceAscending: Boolean? = null
        set(value) {
            field = value
            binding.tvSortPrice.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable(
                    when (value) {
                        null -> R.drawable.ic_listing_sort_price_unselect
                        true -> R.drawable.ic_listing_sort_price_asc
                        false -> R.drawable.ic_listing_sort_price_desc
                    },
                ),
                null,
            )
        }

    // Order requested on the next price tap: descending after ascending, otherwise ascending.
    private val selectablePriceOrder: ProductListingSortModel.Price.Order
        get() = if (priceAscending == true) ProductListingSortModel.Price.Order.DESC else ProductListingSortModel.Price.Order.ASC



    /**
     * All five views share this class as their click listener; onClick tells them apart by view
     * id.
     */
    init {
        binding.tvSortDefault.setOnClickListener(this)
        binding.tvSortNewIn.setOnClickListener(this)
        binding.tvSortPrice.setOnClickListener(this)
        binding.tvSortDiscount.setOnClickListener(this)
        binding.tvRefineButton.setOnClickListener(this)
    }

    /**
     * Exposes the refine button view to callers.
     */
    val refineButton: TextView
        get() = binding.tvRefineButton

    fun setEventListener(eventListener: Event) {
        this.eventListener = eventListener
    }

    fun setDiscountVisible(value: Boolean) {
        binding.tvSortDiscount.isVisible = value
    }

    fun setSortModel(sortModel: ProductListingSortModel) {
        when (sortModel) {
            ProductListingSortModel.Default -> {
                binding.selectItem(binding.tvSortDefault)
            }

            is ProductListingSortModel.Price -> {
                // ASC stores true and DESC stores false. For example, after Price(DESC) the next
                // price tap requests ASC, and after Price(ASC) it requests DESC.
                binding.selectItem(binding.tvSortPrice, sortModel.order == ProductListingSortModel.Price.Order.ASC)
            }

            ProductListingSortModel.NewIn -> {
                binding.selectItem(binding.tvSortNewIn)
            }

            ProductListingSortModel.Discount -> {
                binding.selectItem(binding.tvSortDiscount)
            }
        }
    }

    /**
     * Non-price items pass null, which resets the arrow to unselected. Exactly one of the four
     * sort views ends up selected.
     */
    private fun ViewListingRefineBarBinding.selectItem(itemView: TextView, priceASC: Boolean? = null) {
        this@ProductListingRefineBar.priceAscending = priceASC
        listOf(tvSortDefault, tvSortNewIn, tvSortPrice, tvSortDiscount).forEach { text ->
            text.isSelected = (text == itemView)
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id is ignored.
        when(v?.id) {
            R.id.tv_sort_default -> eventListener?.onSortSelected(ProductListingSortModel.Default)
            R.id.tv_sort_price -> eventListener?.onSortSelected(ProductListingSortModel.Price(selectablePriceOrder))
            R.id.tv_sort_new_in -> eventListener?.onSortSelected(ProductListingSortModel.NewIn)
            R.id.tv_sort_discount -> eventListener?.onSortSelected(ProductListingSortModel.Discount)
            R.id.tv_refine_button -> eventListener?.onRefineClicked()
        }
    }
}
