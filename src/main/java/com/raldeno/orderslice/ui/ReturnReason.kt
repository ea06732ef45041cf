/*
 * Lists the reasons a customer can give for returning an item, each tied to the string resource
 * that holds its display text.
 */
package com.raldeno.orderslice.ui

import androidx.annotation.StringRes

import com.raldeno.orderslice.R

enum class ReturnReason(@StringRes val stringResId: Int) {
    WRONG_ITEM(R.string.order_return_process_select_item_return_reason_wrong_item),
    NOT_AS_DESCRIBED(R.string.order_return_process_select_item_return_reason_not_as_described),
    CHANGE_MY_MIND(R.string.order_return_process_select_item_return_reason_changed_my_mind),
    QUALITY(R.string.order_return_process_select_item_return_reason_quality),
    FAULTY(R.string.order_return_process_select_item_return_reason_faulty),
    TOO_BIG(R.string.order_return_process_select_item_return_reason_too_big),
    TOO_SMALL(R.string.order_return_process_select_item_return_reason_too_small),
    OTHER_FITTING_PROBLEM(R.string.order_return_process_select_item_return_reason_other_fitting_problem)
}
