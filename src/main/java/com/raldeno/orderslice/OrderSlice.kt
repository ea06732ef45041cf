/*
 * Rewrites incoming deep-link URIs for the order list and order detail pages into a single
 * canonical form that carries a Moshi-encoded JSON "params" query value, and declares the Koin
 * bindings for the order feature's view models and repositories. OrderSlice exposes
 * orderSliceModule through koinModules, turns URIs in parsedUri, and maps fragment classes to
 * readable names in findFragmentCommonName. URIs whose first path segment matches neither page
 * name pass through unchanged. If a user is present whose username is blank, either page's URI
 * becomes Uri.EMPTY.
 */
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
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.OrderNpsParameter
import com.raldeno.orderslice.repos.AttachmentRepository
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.orderslice.viewmodels.ContestReturnParameter
import com.raldeno.orderslice.viewmodels.ContestReturnViewModel
import com.raldeno.orderslice.viewmodels.FittingFeedbackListViewModel
import com.raldeno.orderslice.viewmodels.FittingFeedbackViewModel
import com.raldeno.orderslice.viewmodels.OrderCommentViewModel
import com.raldeno.orderslice.viewmodels.OrderDetailViewModel
import com.raldeno.orderslice.viewmodels.OrderListPagerViewModel
import com.raldeno.orderslice.viewmodels.OrderListViewModel
import com.raldeno.orderslice.viewmodels.OrderNpsViewModel
import com.raldeno.orderslice.viewmodels.OrderReturnReferenceViewModel
import com.raldeno.orderslice.viewmodels.OrderTrackingPagerParameter
import com.raldeno.orderslice.viewmodels.OrderTrackingPagerViewModel
import com.raldeno.orderslice.viewmodels.OrderTrackingViewModel
import com.raldeno.orderslice.viewmodels.PickupScheduleSelectionParameter
import com.raldeno.orderslice.viewmodels.PickupScheduleSelectionViewModel
import com.raldeno.orderslice.viewmodels.ReturnConfirmationParameter
import com.raldeno.orderslice.viewmodels.ReturnConfirmationViewModel
import com.raldeno.orderslice.viewmodels.ReturnExplanationParameter
import com.raldeno.orderslice.viewmodels.ReturnExplanationViewModel
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionParameter
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionViewModel
import com.raldeno.orderslice.viewmodels.ReturnSummaryParameter
import com.raldeno.orderslice.viewmodels.ReturnSummaryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object OrderSlice : ModuleSlice {
    override val koinModules: Set<Module> = setOf(orderSliceModule)

    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        return when(uri.pathSegments.firstOrNull()) {
            R.string.page_order_list.pageName -> {
                // 当前用户存在但用户名为空时，替换为空 Uri
                if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
                    // A null user makes the check above false, so a signed-out visitor still gets
                    // a rewritten URI rather than an empty one.
                    Uri.EMPTY
                } else {
                    // A missing "type" query parameter reaches OrderListParameter.Type.fromValue
                    // as an empty string instead of null.
                    val type = uri.getQueryParameter("type").orEmpty()
                    val param = OrderListParameter(OrderListParameter.Type.fromValue(type))
                    // The rebuilt URI keeps the scheme and authority but reduces the path to the
                    // page name and drops every other original query parameter. Only the type
                    // survives, inside the JSON "params" value.
                    Uri.Builder()
                        .scheme(uri.scheme)
                        .authority(uri.authority)
                        .path(R.string.page_order_list.pageName)
                        .appendQueryParameter(
                            "params",
                            moshi.adapter(OrderListParameter::class.java).toJson(param)
                        )
                        .build()
                }
            }
            R.string.page_order_detail.pageName -> {
                // 当前用户存在但用户名为空时，替换为空 Uri
                if (accountRepo.user?.let { it.username.isNullOrBlank() } == true) {
                    Uri.EMPTY
                } else {
                    // The segment count picks the shape. For example, /detail/123 gives orderId
                    // 123, /detail/123/pid gives orderId 123 with redirectToPID, and
                    // /detail/123/return/456 gives orderId 123 with refundId 456.
                    val params: OrderDetailParameter? = when (uri.pathSegments.size) {
                        2 -> OrderDetailParameter(orderId = uri.lastPathSegment.orEmpty())
                        3 -> {
                            // With three segments, a last segment other than "pid" yields null, so
                            // the URI is left as is.
                            if (uri.lastPathSegment == "pid") {
                                OrderDetailParameter(
                                    orderId = uri.pathSegments[1],
                                    redirectToPID = true
                                )
                            } else null
                        }
                        4 -> {
                            // The "return" check matches any of the four segments, and the order
                            // id is taken from index 1 whichever segment holds "return".
                            uri.takeIf { it.pathSegments.contains("return") }?.let {
                                OrderDetailParameter(
                                    orderId = it.pathSegments[1].orEmpty(),
                                    refundId = it.lastPathSegment
                                )
                            }
                        }
                        else -> null
                    }
                    // When no parameters could be built, the original URI is returned untouched
                    // instead of Uri.EMPTY.
                    if (params != null) {
                        Uri.Builder()
                            .scheme(uri.scheme)
                            .authority(uri.authority)
                            .path(R.string.page_order_detail.pageName)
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
     * Fragments not listed here fall back to the ModuleSlice default, which may return null.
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

/**
 * Destructured lambda parameters must be passed at injection time through Koin parameters in the
 * declared order and types. Each get() resolves from the Koin graph by the expected constructor
 * type.
 */
val orderSliceModule = module {
    viewModel { OrderListPagerViewModel(orderRepository = get()) }
    // The five get() calls are matched to OrderDetailViewModel's constructor parameter types, so
    // changing that constructor's dependencies requires matching bindings somewhere in the graph.
    viewModel { (parameter: OrderDetailParameter) ->
        OrderDetailViewModel(
            parameter,
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel { (model: CommentModel) ->
        OrderCommentViewModel(model, orderRepository = get())
    }
    // The caller must supply the order type first and the order id second, because Koin matches
    // these parameters by position.
    viewModel { (orderType: OrderType, orderId: String) ->
        FittingFeedbackListViewModel(orderType, orderId, orderRepository = get())
    }
    viewModel { FittingFeedbackViewModel() }
    viewModel { OrderTrackingViewModel(orderRepository = get()) }
    viewModel { (parameter: OrderNpsParameter) ->
        OrderNpsViewModel(parameter, get())
    }
    // OrderListViewModel takes no injected parameters, so both arguments come from the graph.
    viewModel {
        OrderListViewModel(
            get(),
            get()
        )
    }
    viewModel { OrderReturnReferenceViewModel() }
    viewModel { (parameter: ReturnExplanationParameter) -> ReturnExplanationViewModel(parameter) }
    viewModel { (parameter: ReturnItemSelectionParameter) ->
        ReturnItemSelectionViewModel(parameter, get())
    }

    // Unlike the other return-flow view models, the dependency comes before the parameter here,
    // and in the next two bindings as well.
    viewModel{ (parameter: ReturnSummaryParameter) ->
        ReturnSummaryViewModel(get(), parameter)
    }
    viewModel { (parameter: PickupScheduleSelectionParameter) ->
        PickupScheduleSelectionViewModel(get(), parameter)
    }
    viewModel {(parameter: ReturnConfirmationParameter) ->
        ReturnConfirmationViewModel(get(),parameter)
    }
    viewModel { (parameter: ContestReturnParameter) -> ContestReturnViewModel(parameter) }

    viewModel { (parameter: OrderTrackingPagerParameter) -> OrderTrackingPagerViewModel(parameter) }
    //Factory
    factory<OrderRepository> { OrderRepository() }
    // AttachmentRepository is likewise built fresh on each resolution.
    factory<AttachmentRepository> { AttachmentRepository() }
}
