/*
 * Callback contract that hands a CommentModel to the handler of fitting feedback.
 */
package com.raldeno.orderslice.event

import com.raldeno.orderslice.models.CommentModel

interface FittingFeedbackEvent {
    fun onFittingFeedback(commentModel: CommentModel)
}
