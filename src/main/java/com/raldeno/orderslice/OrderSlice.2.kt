package com.raldeno.orderslice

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
import com.raldeno.pandakit.navigations.OrderDetailParameter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Parameterised view models take their parameters only on first creation for a
 * ViewModelStoreOwner. A later request that finds a retained instance ignores the new parameters.
 */
val orderSliceModule = module {
    viewModel { OrderListPagerViewModel(orderRepository = get()) }
    // Each get() is resolved from the constructor parameter type at that position. Every one of
    // those types needs a definition in a loaded module, or creation fails at runtime.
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
    // Destructured parameters bind by position, so callers must pass parametersOf(orderType,
    // orderId) in this exact order and with these types.
    viewModel { (orderType: OrderType, orderId: String) ->
        FittingFeedbackListViewModel(orderType, orderId, orderRepository = get())
    }
    viewModel { FittingFeedbackViewModel() }
    viewModel { OrderTrackingViewModel(orderRepository = get()) }
    viewModel { (parameter: OrderNpsParameter) ->
        OrderNpsViewModel(parameter, get())
    }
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
    factory<AttachmentRepository> { AttachmentRepository() }
}
