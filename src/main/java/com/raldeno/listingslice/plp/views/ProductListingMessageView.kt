/*
 * Shows one access-message row: the message text with a tier icon at its start, and an optional
 * claim label. bindModel fills the inflated binding from a ProductListingAccessMessage. When the
 * model gives call-to-action resources, the label is shown and styled; otherwise it is hidden and
 * the message wraps its content. Tapping a redeemable label rebinds the row with a PROCESSING copy
 * of the model before it calls onClaim.
 */
package com.raldeno.listingslice.plp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.databinding.ListItemListingMessageBinding
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.pandakit.ui.DebounceClickListener

class ProductListingMessageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    val binding = ListItemListingMessageBinding.inflate(LayoutInflater.from(context), this)

    fun bindModel(model: ProductListingAccessMessage, onClaim: () -> Unit) {
        binding.tvMsg.setText(model.accessMessage.message)
        binding.tvMsg.setCompoundDrawablesWithIntrinsicBounds(model.getTierDrawable(), null, null, null)
        val layoutParams = binding.tvMsg.layoutParams
        model.getCtaResources()?.let { (txtRes, txtColor) ->
            layoutParams.width = 0
            binding.tvClaim.visibility = View.VISIBLE
            binding.tvClaim.text = localizedString(txtRes)
            binding.tvClaim.setTextColor(colorInt(txtColor))
            if (model.isRedeemable) {
                binding.tvClaim.setOnClickListener(object : DebounceClickListener() {
                    override fun onDebounceClick(v: View) {
                        // Rebinding first shows the processing state at once. The copy's own
                        // resources and isRedeemable then decide whether the label stays
                        // clickable.
                        bindModel(
                            model.copy(claimStatus = ProductListingAccessMessage.ClaimStatus.PROCESSING),
                            onClaim,
                        )
                        onClaim()
                    }
                })
            } else {
                // Clearing the listener stops a handler left from an earlier redeemable bind from
                // firing.
                binding.tvClaim.setOnClickListener(null)
            }
        } ?: let {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.tvClaim.visibility = View.GONE
        }

        // Reassigning layoutParams requests a new layout, so the width change takes effect.
        binding.tvMsg.layoutParams = layoutParams
    }
}
