/*
 * Binds one order list row: its date, order code, grand total with the amount styled, quantity and
 * a nested list of product rows. Taps on the row, on a product or on its tracking label navigate
 * either to order detail, optionally anchored at an item, or to order tracking. Each bind rebuilds
 * the product views from scratch and ends by calling trackImpression, for real items and
 * placeholders alike.
 */
package com.raldeno.orderslice.adapters

import android.text.ParcelableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.ViewOrderListItemBinding
import com.raldeno.orderslice.databinding.ViewOrderListProductBinding
import com.raldeno.orderslice.fragments.OrderDetailFragmentArgs
import com.raldeno.orderslice.fragments.OrderTrackingFragmentArgs
import com.raldeno.orderslice.models.OrderItem
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.utils.setSubstringsSpan

class OrderListViewHolder(val binding: ViewOrderListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    // Impression tracking is woven in by OrderListViewHolderAspect.
    fun trackImpression(view: View) {
    }

    /**
     * A null placeholder clears the row's texts, products and click listener, but the impression is still tracked.
     */
    fun bind(item: OrderItem?) {
        if (item != null) {
            binding.tvDate.text = item.createDate
            binding.tvOrderId.text = localizedString(R.string.order_order_list_order_code, item.orderId)
            binding.tvPriceTag.setTextOrGone(item.priceTag)
            // Only the occurrence of totalPrice within the localized grand total sentence gets the
            // bold style and the text1 colour, and the surrounding words stay unstyled.
            binding.tvPrice.text =
                localizedString(R.string.order_order_list_order_grandtotal, item.totalPrice)
                    .setSubstringsSpan(setOf(item.totalPrice)) { _, _ ->
                        listOf<ParcelableSpan>(
                            TextAppearanceSpan(binding.root.context, R.style.F15_Bold_Latin),
                            ForegroundColorSpan(colorInt(R.color.text1)),
                        )
                    }
            binding.tvTotal.text =
                localizedString(R.string.order_order_list_order_quantity, item.productCount)
            binding.priceGroup.visibility = item.priceVisibility

            // Tapping the whole row opens order detail with no anchored item.
            binding.rootContainer.setOnClickListener { openOrderDetail(item.orderId) }

            // Held views are recycled, so the earlier product rows are removed first. Without this
            // step, rebinding would append the new products to those of the previous order.
            binding.llContainer.removeAllViews()
            for (product in item.products) {
                // Each product view is inflated without a parent and attached below with addView,
                // one view per product.
                val productBinding = ViewOrderListProductBinding.inflate(LayoutInflater.from(binding.root.context))
                productBinding.ivProduct.load(product.imageUrl)
                productBinding.tvPreOrder.isVisible = product.isPreOrder
                productBinding.tvBrandName.text = product.brandName
                productBinding.tvProductName.text = product.productName
                productBinding.tvReturnStatus.setTextOrGone(product.returnStatus)
                productBinding.trackingLabel.apply {
                    setLeadingIcon(product.orderTrackingIcon)
                    title = product.orderTrackingStatus.toString()
                    visibility = product.trackingLabelVisibility
                    setOnClickListener {
                        // When goTracking is set, the label opens order tracking with the
                        // product's tracking number and address plus the order's notice, and a
                        // null tracking number makes the tap do nothing. Otherwise the label opens
                        // order detail anchored at this product.
                        if (product.goTracking) {
                            val trackingNumber = product.trackingNumber
                            if (trackingNumber != null) {
                                navigator.navigate(
                                    R.id.orderTrackingFragment,
                                    args = OrderTrackingFragmentArgs(
                                        parameter = OrderTrackingParameter(
                                            number = trackingNumber,
                                            address = product.shippingAddress,
                                            shippingNotice = item.notice,
                                        ),
                                    ).toBundle(),
                                )
                            }
                        } else {
                            openOrderDetail(item.orderId, product.itemId)
                        }
                    }
                }

                // Tapping elsewhere on the product row opens order detail anchored at that
                // product.
                productBinding.root.setOnClickListener {
                    openOrderDetail(item.orderId, product.itemId)
                }
                binding.llContainer.addView(productBinding.root)
            }
        } else {
            // In the placeholder branch, the text fields and the click listener are cleared so a
            // recycled view shows no stale order and a tap goes nowhere.
            binding.tvDate.text = null
            binding.tvOrderId.text = null
            binding.tvPriceTag.text = null
            binding.tvPrice.text = null
            binding.tvTotal.text = null
            binding.rootContainer.setOnClickListener(null)
            binding.llContainer.removeAllViews()
        }
        trackImpression(binding.root)
    }

    /**
     * Serializes orderId and the optional anchorItemId to JSON with moshi and passes that string
     * as the detail fragment's argument. A null anchor opens detail without an anchored item.
     */
    private fun openOrderDetail(orderId: String, anchorItemId: String? = null) {
        binding.root.navigator.navigate(
            R.id.orderDetailFragment,
            args = OrderDetailFragmentArgs(
                moshi.adapter(OrderDetailParameter::class.java).toJson(OrderDetailParameter(orderId, anchorItemId)),
            ).toBundle(),
        )
    }
}
