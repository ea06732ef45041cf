/*
 * Runs as AspectJ advice after each OrderListViewHolder constructor that takes the row binding. It
 * passes each matched view's OrderContentDescription value to setContentDesc. The row's top-level
 * views are looked up once from the binding root. Then every direct child of ll_container is
 * searched with its own id map, so repeated item rows all get the same labels.
 */
package com.raldeno.orderslice.analytics

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.ViewOrderListItemBinding
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class OrderListViewHolderAspect {
    @After("execution(com.raldeno.orderslice.adapters.OrderListViewHolder.new(..)) && args(binding)")
    fun applyContentDescriptions(binding: ViewOrderListItemBinding) {
        val view = binding.root
        val topMap = mapOf(
            R.id.tv_date to OrderContentDescription.TV_DATE,
            R.id.tv_order_id to OrderContentDescription.TV_ORDER_ID,
            R.id.tv_total to OrderContentDescription.TV_TOTAL,
            R.id.tv_price to OrderContentDescription.TV_PRICE,
            R.id.tv_price_tag to OrderContentDescription.TV_PRICE_TAG
        )

        // The safe call skips any id that this row layout does not contain.
        topMap.forEach { (key, value) ->
            view.findViewById<View?>(key)?.setContentDesc(value.value)
        }

        val container = view.findViewById<LinearLayout>(R.id.ll_container)
        // Only direct children are walked, but findViewById then searches each child's whole
        // subtree, so item views nested at any depth are found.
        container.children.forEach { rootItemView ->
            val itemMap = mapOf(
                R.id.tv_brand_name to OrderContentDescription.TV_BRAND_NAME,
                R.id.tv_product_name to OrderContentDescription.TV_PRODUCT_NAME,
                R.id.tv_pre_order to OrderContentDescription.TV_PREORDER,
                R.id.tv_return_status to OrderContentDescription.TV_RETURN_CANCEL_TAG,
                R.id.tvTitle to OrderContentDescription.TV_ORDER_TRACKING,
                R.id.iv_product to OrderContentDescription.IV_PRODUCT,
                R.id.ivIcon to OrderContentDescription.IV_ICON
            )
            itemMap.forEach { (key, value) ->
                rootItemView.findViewById<View?>(key)?.setContentDesc(value.value)
            }
        }
    }
}
