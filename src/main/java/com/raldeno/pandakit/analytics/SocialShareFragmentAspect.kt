package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.socialshare.SocialShareFragment
import com.raldeno.pandakit.utils.getTopBaseFragmentUniqueViewId
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class SocialShareFragmentAspect {

    companion object {
        private const val SOCIAL_SHARE_MOMENT = "wechat_moment"
        private const val SOCIAL_SHARE_WECHAT = "wechat_conversation"
        private const val SOCIAL_SHARE_LINK = "copy link"
        private const val SOCIAL_SHARE = "Social Share"
        private const val ANNUAL_BILL_SOURCE_VALUE = "Annual Bill - Summary Page"

        private val INSTANCE = SocialShareFragmentAspect()
        @JvmStatic fun aspectOf(): SocialShareFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }

    /**
     * Runs after the fragment's trackShare, binding its two arguments; nothing is sent when no top
     * fragment id exists.
     */
    @After("execution(* com.raldeno.pandakit.socialshare.SocialShareFragment.trackShare(..)) && args(method, isPosterSharing)")
    fun trackSocialShare(method: SocialShareFragment.Method, isPosterSharing: Boolean) {
        val uniqueViewId = getTopBaseFragmentUniqueViewId() ?: return
        // Poster sharing reports POSTER_SHARE, otherwise SHARE, with the lowercased method name as
        // the value.
        val tid = (if (isPosterSharing) OmniPageActions.POSTER_SHARE else OmniPageActions.SHARE).tid
        val action = PageAction(tid, uniqueViewId, method.name.lowercase())
        // Sent to omni tracking only, bypassing the shared page action tagging
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.PAGE_ACTION.value,
            moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Plain SHARE event with no value, sent after the sheet's close item is tapped and only when a
     * top fragment id is found.
     */
    @After("execution(* com.raldeno.pandakit.socialshare.SocialShareFragment.trackClose())")
    fun trackShare() {
        val uniqueViewId = getTopBaseFragmentUniqueViewId() ?: return
        trackOmniPageActionJson<PageAction>(PageAction(OmniPageActions.SHARE.tid, uniqueViewId))
    }

}
