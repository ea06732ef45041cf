/*
 * Sends omni tracking events for the referral dashboard and referral rewards screens through
 * AspectJ advice on their fragment methods. After each fragment's onCreate, the join point goes to
 * bindWithFragment. onPageView picks the page view that matches the fragment, fills in its exit
 * interaction and reports it as a generic page visit. trackTermsClick on the dashboard is reported
 * as a popup action. Both page views live in trackingData, which resetData swaps for a new
 * instance.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.referral.ReferralDashboardFragment
import com.raldeno.accountslice.fragments.referral.ReferralRewardsFragment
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
class ReferralAspect : BaseTrackingAwareAspect<ReferralTrackingData>() {

    override var trackingData: ReferralTrackingData = ReferralTrackingData()

    @After("execution(* com.raldeno.accountslice.fragments.referral.ReferralDashboardFragment.onCreate(..))")
    fun onDashboardCreated(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.accountslice.fragments.referral.ReferralRewardsFragment.onCreate(..))")
    fun onRewardsCreated(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.accountslice.fragments.referral.ReferralDashboardFragment.trackTermsClick())")
    fun tagShowPopup() {
        // The action carries the show-popup id, the current uniqueViewId and the fixed value
        // "referafriend tnc". The shared Moshi instance turns it into a JSON value, which is
        // passed on as a map, or as null if the cast fails.
        PageAction(
            OmniPageActions.SHOW_POPUP.tid,
            trackingData.uniqueViewId,
            "referafriend tnc"
        ).let {
            moshi.adapter(PageAction::class.java).toJsonValue(it)
        }.also {
            tagOmniPageAction(it as? Map<String, Any?>)
        }
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? ReferralDashboardFragment)?.run {
            // this@ReferralAspect is needed because inside run, this is the fragment. The property
            // reference reads the lazily built dashboardOmni, so the first page view creates it.
            this@ReferralAspect.trackingData::dashboardOmni.let {
                // An exit interaction that is already set is kept; only when it is null is one
                // derived from the fragment.
                it.get()
                    .exitInteraction = it.get().exitInteraction ?: ExitInteraction.exitInteraction(
                    this
                )

                OmniTracking.EventName.GENERIC_PAGE_VISITED.value
                    .also(
                        fun(
                            eventName: String
                        ) {
                            // Here it is still the property reference. The inner it is the
                            // PageView, which is converted to a map and sent only to the omni
                            // tracking supplier.
                            it.get()
                                .let {
                                    moshi.adapter(PageView::class.java).toJsonValue(it)
                                }
                                .also {
                                    AnalyticsSdk.trackEvent(
                                        eventName,
                                        it as? Map<String, Any>,
                                        setOf(Supplier.OMNI_TRACKING)
                                    )
                                }
                        }
                    )
            }
        }

        (joinPoint.`this` as? ReferralRewardsFragment)?.run {
            // Same steps as the dashboard branch, using rewardsOmni.
            this@ReferralAspect.trackingData::rewardsOmni.let {
                it.get()
                    .exitInteraction = it.get().exitInteraction ?: ExitInteraction.exitInteraction(
                    this
                )

                OmniTracking.EventName.GENERIC_PAGE_VISITED.value
                    .also(
                        fun(
                            eventName: String
                        ) {
                            it.get()
                                .let {
                                    moshi.adapter(PageView::class.java).toJsonValue(it)
                                }
                                .also {
                                    AnalyticsSdk.trackEvent(
                                        eventName,
                                        it as? Map<String, Any>,
                                        setOf(Supplier.OMNI_TRACKING)
                                    )
                                }
                        }
                    )
            }
        }
    }

    override fun resetData() {
        // A new instance also means new lazy page views, so the next page view builds them again.
        trackingData = ReferralTrackingData()
    }
}
