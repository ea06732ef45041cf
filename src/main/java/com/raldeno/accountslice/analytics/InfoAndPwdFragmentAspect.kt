/*
 * Records analytics for the account info and password screen by running AspectJ advice after
 * fragment and view-model methods. Every advice reads or edits the shared trackingData, whose page
 * view collects an exit interaction until onPageView turns it into a map with Moshi. That map is
 * sent as a generic page-visited event to the Omni tracking supplier. Bind, unbind and birthday
 * actions are sent right away as page actions that carry the same unique view id. resetData swaps
 * in a fresh data object, so later events carry that object's id.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.setting.InfoAndPwdFragment
import com.raldeno.accountslice.models.BindingUiState
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class InfoAndPwdFragmentAspect : BaseTrackingAwareAspect<InfoAndPwdTrackingData>() {

    // active instance trackingData
    override var trackingData: InfoAndPwdTrackingData = InfoAndPwdTrackingData()

    /**
     * Replaces the whole data object, which also drops the lazily built page view and any exit
     * interaction already set on it.
     */
    override fun resetData() {
        trackingData = InfoAndPwdTrackingData()
    }

    @After("execution(* com.raldeno.accountslice.fragments.setting.InfoAndPwdFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * args(item) passes in the view model's argument; hasBound true reports an unbind and false a
     * bind, and the value is the grant type's enum name in lowercase.
     */
    @After("execution(void com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel.trackExternalBinding(..)) && args(item)")
    fun trackExternalBinding(item: BindingUiState.BindingItem) {
        val action = PageAction(
            tid = if (item.hasBound) {
                OmniPageActions.EXTERNAL_UNBIND.tid
            } else {
                OmniPageActions.EXTERNAL_BIND.tid
            },
            uniqueViewId = trackingData.uniqueViewId,
            value = item.grantType.name.lowercase()
        )

        // The safe cast yields null when the adapter's JSON value is not a map, and that null is
        // what gets passed on.
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any>)
    }


    @After("execution(void com.raldeno.accountslice.fragments.setting.InfoAndPwdFragment.onPhoneBindingCompleted(..))")
    fun trackChangePhoneNumber() {
        // Setting this before the page view is sent makes onPageView keep it instead of deriving
        // one from the fragment.
        trackingData.infoAndPwdPageView.exitInteraction = "change phone number"
    }

    @After("execution(void com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel.trackBirthdayFill(..))")
    fun trackBirthdayFill() {
        val action = PageAction(
            tid = OmniPageActions.FILL_IN_BIRTHDAY.tid,
            uniqueViewId = trackingData.uniqueViewId,
        )

        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any>)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Returns without tracking when the join point's target is not an InfoAndPwdFragment.
        val fragment: InfoAndPwdFragment = joinPoint.getThis() as? InfoAndPwdFragment ?: return
        trackingData.infoAndPwdPageView.let {
            // An exit interaction set earlier, such as the phone-number one, takes priority; only
            // a null value is filled from the fragment.
            it.exitInteraction = it.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            val event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
            val jsonDataMap = moshi.adapter(PageView::class.java).toJsonValue(it) as? Map<String, Any>
            AnalyticsSdk.trackEvent(event, jsonDataMap, setOf(Supplier.OMNI_TRACKING))
        }
    }

    companion object {
        /**
         * AspectJ woven code gets the aspect through aspectOf, so all advice shares this one
         * instance and its trackingData.
         */
        private val INSTANCE = InfoAndPwdFragmentAspect()
        @JvmStatic fun aspectOf(): InfoAndPwdFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
