/*
 * Sets the accessibility content description of an order list page from its page type, after any
 * pager fragment method that takes a view and a page type.
 */
package com.raldeno.orderslice.analytics

import android.view.View
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.pandakit.navigations.OrderListParameter
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class OrderListPagerFragmentAspect {
    @After("execution(* com.raldeno.orderslice.fragments.OrderListPagerFragment.*(..)) && args(view, pageType)")
    fun applyPageContentDescription(view: View, pageType: OrderListParameter.Type) {

        val orderPageDescMap = mapOf(
            OrderListParameter.Type.ALL to OrderContentDescription.PAGE_OLP_ALL,
            OrderListParameter.Type.REVIEWING to OrderContentDescription.PAGE_OLP_CONFIRMING,
            OrderListParameter.Type.SHIPPING to OrderContentDescription.PAGE_OLP_SHIPPED,
            OrderListParameter.Type.DELIVERED to OrderContentDescription.PAGE_OLP_COMPLETE,
            OrderListParameter.Type.RETURN to OrderContentDescription.PAGE_OLP_RETURN
        )

        // A page type with no entry in the map leaves the view untouched, and the map is rebuilt
        // on every call.
        orderPageDescMap[pageType]?.let {
            view.setContentDesc(it.value)
        }
    }
}
