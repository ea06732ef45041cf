/*
 * Records page actions for the incoming-call bar after two app methods run. Both advices send the
 * action through trackPageAction with the top base fragment's page uuid.
 */
package com.raldeno.farfetchshop.celebrity.analytics

import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.track
import com.raldeno.pandakit.utils.getTopBaseFragment

import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class IncomingCallBarAspect {

    @After("execution(* com.raldeno.farfetchshop.app.MainActivity.showIncomingCall())")
    fun trackShowIncomingCall() {
        trackPageAction(OmniPageActions.SHOW_INCOMING_CALL)
    }

    @After("execution(* com.raldeno.farfetchshop.app.OpenIncomingCallPageAction.openIncomingCallPage())")
    fun trackClickToPlay() {
        trackPageAction(OmniPageActions.CLICK_TO_PLAY, "Incoming Calls")
    }

    fun trackPageAction(action: OmniPageActions, value: String? = null) {
        // With no top base fragment or no tracking metadata, the uuid falls back to an empty
        // string and the event is still sent.
        val pageUuid = getTopBaseFragment()?.trackingMetadata?.uuid ?: ""
        PageAction(action.tid, pageUuid, value).track()
    }
}
