/*
 * Turns uncaught coroutine exceptions from the order detail view model into a user-facing failure.
 * Each exception is logged, mapped to a message and posted as a one-time Event on the view model's
 * feedback result. It is installed as a coroutine context element keyed by
 * CoroutineExceptionHandler.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class OrderDetailViewModelExceptionHandler(
	private val viewModel: OrderDetailViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

	override fun handleException(context: CoroutineContext, exception: Throwable) {
		Logger.error("Failed to fetch feedback", exception)
		val failure = Result.Failure(
			message = if (exception is NoInternetException) {
				exception.message
			} else {
				// A non-network exception still gets the no-internet message when the device
				// reports no network type or NONE; only with a live connection does the generic
				// message apply.
				if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
					NoInternetException().message
				} else {
					CommonException.Generic().message!!
				}
			}
		)
		viewModel.mutableFeedbackResult.postValue(Event(failure))
	}
}
