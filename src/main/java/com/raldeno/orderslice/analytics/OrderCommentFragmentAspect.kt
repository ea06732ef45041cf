/*
 * Uses AspectJ advice on OrderCommentFragment to tag popup page actions while the feedback popup
 * is shown. After onViewCreated, it copies the product, order item and order ids into the shared
 * popupAction and tags the current status. After updateViewStatus, it tags only real status
 * changes, and after onDestroy it switches the action to a popup exit and tags again. All three
 * advices share popupAction, isDetailedPopup and lastViewStatus, so the ids are only filled once
 * onViewCreated has run for the current page.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.orderslice.fragments.OrderCommentFragment
import com.raldeno.orderslice.models.CommentModel.ViewStatus
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.overlayUniqueViewId
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class OrderCommentFragmentAspect {
    private var isDetailedPopup = false
    private var lastViewStatus: ViewStatus? = null
    private val popupAction = FittingFeedbackPopupPageAction(OmniPageActions.SHOW_POPUP.tid)

    /**
     * BRIEF always gives the guide name, SUBMIT and SUCCESS pick between two names using
     * isDetailedPopup, and any other status gives an empty string.
     */
    private fun popupName(viewStatus: ViewStatus): String {
        return when (viewStatus) {
            ViewStatus.BRIEF -> "feedback guide popup"
            ViewStatus.SUBMIT -> if (isDetailedPopup) {
                "feedback details popup"
            } else {
                "feedback details"
            }
            ViewStatus.SUCCESS -> {
                if (isDetailedPopup) {
                    "finished feedback popup"
                } else {
                    "finished feedback"
                }
            }
            else -> ""
        }
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderCommentFragment.onViewCreated(..))")
    fun trackViewStatus(joinPoint: JoinPoint) {
        val page = joinPoint.`this` as? OrderCommentFragment
        page?.viewModel?.run {
            isDetailedPopup = briefMode
            lastViewStatus = viewStatus.value

            commentModel?.run {
                // The tid is reset here because onDestroy leaves it set to POPUP_EXIT in the
                // shared action.
                popupAction.tid = OmniPageActions.SHOW_POPUP.tid
                // A product id that is not a number is sent as null.
                popupAction.productId = productId.toIntOrNull()
                popupAction.sourceId = orderItemId
                popupAction.orderCode = orderId
            }

            lastViewStatus?.run {
                tagPopup(this)
            }
        }
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderCommentFragment.onDestroy())")
    fun trackPopupExit(joinPoint: JoinPoint) {
        val page = joinPoint.`this` as? OrderCommentFragment
        page?.viewModel?.run {
            viewStatus.value?.run {
                popupAction.tid = OmniPageActions.POPUP_EXIT.tid
                tagPopup(this)
            }
        }
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderCommentFragment.updateViewStatus(..)) && args(viewStatus)")
    fun trackStatusChange(viewStatus: ViewStatus) {
        // Repeating the status that was last tagged sends nothing, so each status is tagged only
        // once in a row.
        if (viewStatus == lastViewStatus) {
            return
        }

        lastViewStatus = viewStatus
        tagPopup(viewStatus)
    }

    private fun tagPopup(viewStatus: ViewStatus) {
        // The unique view id is read again on every tag, and the action is turned into a Map so it
        // can be passed to tagOmniPageAction.
        popupAction.uniqueViewId = overlayUniqueViewId
        popupAction.`val` = popupName(viewStatus)
        tagOmniPageAction(moshi.adapter(FittingFeedbackPopupPageAction::class.java)
                .toJsonValue(popupAction) as? Map<String, Any>)
    }
}
