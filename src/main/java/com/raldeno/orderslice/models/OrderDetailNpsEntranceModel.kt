/*
 * Order detail row of type ORDER_NPS that holds one feedback question.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.feedback.Feedback

data class OrderDetailNpsEntranceModel(
    val question: Feedback.QuestionSheet.Question
) : OrderDetailUIModel(OrderDetailModelType.ORDER_NPS)
