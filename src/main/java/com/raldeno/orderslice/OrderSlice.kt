package com.raldeno.orderslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.accountRepo
import com.raldeno.orderslice.fragments.CommentDetailFragment
import com.raldeno.orderslice.fragments.FittingFeedbackFragment
import com.raldeno.orderslice.fragments.OrderDetailFragment
import com.raldeno.orderslice.fragments.OrderListFragment
import com.raldeno.orderslice.fragments.OrderTrackingFragment
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.navigations.OrderListParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module

/**
 * Rewrites order list and order detail deep links into the bare page path. The arguments are
 * serialized as JSON into a single "params" query parameter.
 */
object OrderSlice : ModuleSlice {
    override fun getKoinModules(): Set<Module> = setOf(orderSliceModule)

    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        // A URI with no path segments yields null here, and the else branch returns it unchanged.
        return when(uri.pathSegments.firstOrNull()) {
            R.string.page_order_list.getPageName() -> {
                // 当前用户存在但用户名为空时，替换为空 Uri
                if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
                    Uri.EMPTY
                } else {
                    // A missing "type" query parameter is looked up as an empty string.
                    val type = uri.getQueryParameter("type").orEmpty()
                    val param = OrderListParameter(OrderListParameter.Type.fromValue(type))
                    // The rebuilt URI keeps the scheme and authority and drops all other path
                    // segments and query parameters.
                    Uri.Builder()
                        .scheme(uri.scheme)
                        .authority(uri.authority)
                        .path(R.string.page_order_list.getPageName())
                        .appendQueryParameter(
                            "params",
                            moshi.adapter(OrderListParameter::class.java).toJson(param)
                        )
                        .build()
                }
            }
            R.string.page_order_detail.getPageName() -> {
                // 当前用户存在但用户名为空时，替换为空 Uri
                if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
                    Uri.EMPTY
                } else {
                    // The segment count selects the link shape. For example, /<page>/123 gives
                    // orderId "123", and /<page>/123/return/456 gives orderId "123" and refundId
                    // "456".
                    val params: OrderDetailParameter? = when (uri.pathSegments.size) {
                        2 -> OrderDetailParameter(orderId = uri.lastPathSegment.orEmpty())
                        3 -> {
                            if (uri.lastPathSegment == "pid") {
                                OrderDetailParameter(
                                    orderId = uri.lastPathSegment.orEmpty(),
                                    packageId = true
                                )
                            } else null
                        }
                        4 -> {
                            // The "return" segment may appear at any position, but the order id is
                            // always read from index 1.
                            uri.takeIf { it.pathSegments.contains("return") }?.let {
                                OrderDetailParameter(
                                    orderId = it.pathSegments[1].orEmpty(),
                                    refundId = it.lastPathSegment
                                )
                            }
                        }
                        else -> null
                    }
                    // Detail links with an unrecognized shape pass through unchanged instead of
                    // becoming Uri.EMPTY.
                    if (params != null) {
                        Uri.Builder()
                            .scheme(uri.scheme)
                            .authority(uri.authority)
                            .path(R.string.page_order_detail.getPageName())
                            .appendQueryParameter(
                                "params",
                                moshi.adapter(OrderDetailParameter::class.java).toJson(params)
                            )
                            .build()
                    } else uri
                }
            }
            else -> uri
        }
    }

    /**
     * Fragments not listed here fall back to the ModuleSlice default name.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? = when (fragment) {
        is OrderDetailFragment -> "order detail"
        is OrderTrackingFragment -> "shipping detail"
        is OrderListFragment -> "account order"
        is CommentDetailFragment -> "feedback details"
        is FittingFeedbackFragment -> "feedback list"
        else -> super.findFragmentCommonName(fragment)
    }
}
