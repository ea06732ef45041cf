/*
 * Fetches the feedback question sheet for a summary and posts Loading, then Success, on the view
 * model's feedback result. It returns without posting anything if the source id or sheet id is
 * null.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.order.Order

internal class OrderDetailViewModelReturnNps(
	private val summary: Order.FeedbackSummary,
	private val viewModel: OrderDetailViewModel,
) {

	suspend operator fun invoke() {
		val sourceId = summary.sourceId
		val sheetId = summary.questionSheetId
		if ((sourceId == null) || (sheetId == null)) {
			return
		}

		with(viewModel) {
			mutableFeedbackResult.postValue(Event(Result.Loading()))
			feedbackRepository.fetchFeedback(
				sourceId = sourceId,
				questionSheetId = sheetId
			).also {
				mutableFeedbackResult.postValue(Event(Result.Success(it)))
			}
		}
	}
}
