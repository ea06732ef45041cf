/*
 * AspectJ advice runs after OutOfStockFlow's trackReasonBasedSaveAction and
 * trackReportPopupDisplay. It turns their arguments into page-action values, and sendPageAction
 * sends them under the current view's tracking id.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.model.PageAction
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.joda.time.DateTime

@Aspect
class BirthdayPickerAspect {

    @After(value = "execution(* com.raldeno.pandakit.oos.flow.OutOfStockFlow.trackReasonBasedSaveAction(boolean))" +
            " && args(isConfirmed)")
    fun trackClearOosResult(isConfirmed: Boolean) {
        // A true argument becomes "save" and a false one becomes "revise".
        sendPageAction(OmniPageActions.CLEAR_OOS, if (isConfirmed) "save" else "revise")
    }

    @After(value = "execution(* com.raldeno.pandakit.oos.flow" +
            ".OutOfStockFlow.trackReportPopupDisplay(org.joda.time.DateTime))" +
            " && args(date)")
    fun trackPopupShown(date: DateTime) {
        // The date is reduced to a four-digit year, a two-digit month and a two-digit day.
        sendPageAction(OmniPageActions.SHOW_POPUP, date.toString("yyyy-MM-dd"))
    }

    fun sendPageAction(action: OmniPageActions, value: String) {
        // When no tracking id is found, the action is dropped and nothing is sent.
        getUniqueViewId()?.let {
            val pageAction = PageAction(action.tid, it, value)
            // Moshi's JSON value is cast to a map, and any other shape is passed on as null.
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any?>)
        }
    }
}
