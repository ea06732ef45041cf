/*
 * Loads everything the order detail screen needs in one pass. Currency, order, returns and policy
 * config start in parallel, and the awaited order decides whether clearance and PID requests also
 * start. Feedback and per-return detail fetches run concurrently. Once every result is awaited, UI
 * models are built, optionally extended with a PID entry, posted as a success, and passed to
 * resolveReturnTarget.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.pid.PidClearance
import com.raldeno.appservice.pid.PidClearance.Status.FINISHED
import com.raldeno.appservice.pid.PidClearance.Status.NOT_BEGIN
import com.raldeno.pandakit.uimodel.PidDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class OrderDetailViewModelLoadDataCoroutine(
	private val viewModel: OrderDetailViewModel,
) {

	suspend operator fun invoke(scope: CoroutineScope) {
		val deferredCurrencyCode = scope.async { viewModel.loadCurrency() }
		val deferredOrder = scope.async { viewModel.loadOrder() }
		val deferredReturns = scope.async { viewModel.loadReturns() }
		val deferredPolicy = scope.async { viewModel.loadPolicyConfig() }

		// The order is awaited first because the international check, the clearance and PID
		// requests, and feedback all depend on it.
		val order = deferredOrder.await()

		// This is null when merchants is null. It is true if any merchant's country id differs
		// from "42", including a merchant with no address.
		val isInternational =
			order.merchants?.any { it.address?.country?.id != "42" }

		val isInternationalAndDomestic =
			isInternational == true && order.shippingAddress?.country?.id == "42"

		// Clearance and PID requests start only when a merchant ships from another country to a
		// "42" address. Otherwise both stay null and the PID block below is skipped.
		val orderClearance: Deferred<PidClearance?>? = if (isInternationalAndDomestic) {
			viewModel.orderClearanceAsync(scope, order.checkoutOrderId)
		} else null

		val pidData: Deferred<PidDataModel?>? = if (isInternationalAndDomestic) {
			viewModel.pidAsync(scope, order.checkoutOrderId)
		} else null

		val deferredFeedback = scope.async {
			viewModel.loadFeedback(order)
		}

		val returns = deferredReturns.await()

		// Launch coroutines to fetch return details for each return
		val returnsWithRefAsync = returns.map { orderReturn ->
			scope.async {
				viewModel.loadReturn(orderReturn)
			}
		}

		// Await all detail fetch requests and map returns to references
		val returnsWithRef = returnsWithRefAsync.awaitAll()
		// References are stored keyed by return id, so a duplicate id keeps the last one written.
		returnsWithRef.forEach { returnWithRef ->
			viewModel.returnReferences[returnWithRef.id] = returnWithRef.references
		}

		deferredCurrencyCode.await()
		val policyConfig = deferredPolicy.await()
		val nps = viewModel.checkTotallySubscribed(scope)
		val deferredFeedbackResult = deferredFeedback.await()
		var uiModels = viewModel.buildUiModels(
			order = order,
			returns = returnsWithRef,
			policyConfig = policyConfig,
			hasEam = !nps,
			feedback = deferredFeedbackResult
		)

		var clearanceStatus = orderClearance?.await()?.status
		var clearanceDeviceData: PidDataModel? = null

		if (clearanceStatus != null) {
			clearanceDeviceData = pidData?.await()
			// If no item has a status ordinal before ORDER_CANCELED, or items is null, the fetched
			// status is replaced with FINISHED.
			val isItemCancelled = order.items?.any {
				val status = it.status
				status != null && status.ordinal < Order.Item.Status.ORDER_CANCELED.ordinal
			} == true

			if (!isItemCancelled) {
				clearanceStatus = FINISHED
			}

			// Without loadPending, no PID entry is added even when clearance data exists.
			if (viewModel.loadPending) {
				// A non-NOT_BEGIN status with no device data becomes NOT_BEGIN if some item
				// precedes ORDER_CANCELED, and null otherwise, which drops the entry.
				if (clearanceStatus != NOT_BEGIN && clearanceDeviceData == null) {
					val isItemShipped = order.items?.any {
						val status = it.status
						status != null && status.ordinal < Order.Item.Status.ORDER_CANCELED.ordinal
					} == true

					clearanceStatus = if (isItemShipped) NOT_BEGIN else null
				}

				if (clearanceStatus != null) {
					uiModels = viewModel.addPidEntry(clearanceStatus, clearanceDeviceData, uiModels)
				}
			}
		}

		viewModel.orderDetailUiState.postValue(Result.Success(uiModels))
		viewModel.resolveReturnTarget(order, uiModels)
	}
}
