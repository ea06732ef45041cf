/*
 * Turns SettingFragment events into omni tracking calls through AspectJ advice. Most clicks become
 * page actions through tagPageAction. trackEntryClick and logout only store an exit interaction on
 * the shared settingsOmni page view. onPageView later sends that page view, keeping any stored
 * exit interaction and deriving one from the fragment only when none is set, so the order of these
 * calls decides what is reported. resetData replaces trackingData, which drops the stored value.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.setting.SettingFragment
import com.raldeno.accountslice.models.isSelected
import com.raldeno.accountslice.viewmodels.SettingExitEntry
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.models.GenderType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
class SettingFragmentAspect : BaseTrackingAwareAspect<SettingTrackingData>() {
    override var trackingData: SettingTrackingData = SettingTrackingData()

    /**
     * Builds a page action from the action's id, the current uniqueViewId and an optional value.
     * Moshi converts it, and the result is passed on as a map, or as null if the JSON value is not
     * one.
     */
    private fun tagPageAction(pageAction: OmniPageActions, value: String? = null) {
        PageAction(
            pageAction.tid,
            trackingData.uniqueViewId,
            value
        ).let {
            moshi.adapter(PageAction::class.java).toJsonValue(it)
        }.also {
            tagOmniPageAction(it as? Map<String, Any?>)
        }
    }

    @Before("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.trackEntryClick(com.raldeno.accountslice.viewmodels.SettingExitEntry)) && args(entry)")
    fun beforeExitEntry(entry: SettingExitEntry) {
        // This is set before the entry's page opens, so onPageView keeps this value instead of deriving one
        // from the fragment.
        trackingData.settingsOmni.exitInteraction = entry.exitInteraction
    }

    @Before("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.trackDialogOpen())")
    fun tagContactUs() {
        // Opening the hotline dialog is always reported as a contact-us action with the value "phone".
        tagPageAction(OmniPageActions.CONTACT_US, "phone")
    }

    @Before("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.logout())")
    fun tagLogout() {
        // Set before logout's body runs; as with entry clicks, onPageView keeps this value rather
        // than deriving one from the fragment.
        trackingData.settingsOmni.exitInteraction = "logout"
    }

    @After("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.trackSkinSwitch())")
    fun tagReSkinClick() {
        tagPageAction(OmniPageActions.CLICK_RE_SKIN)
    }

    @After("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.trackDataRefresh())")
    fun tagSwitchGender() {
        (if (GenderType.WOMAN.isSelected()) GenderType.WOMAN else GenderType.MAN).also {
            tagPageAction(OmniPageActions.SWITCH_GENDER, it.displayName)
        }
    }

    /**
     * This fires each time the star-project (skin) entry is shown, using the current
     * trackingData's uniqueViewId.
     */
    @After("execution(public * com.raldeno.accountslice.fragments.setting.SettingFragment.trackExposure())")
    fun tagReSkinShow() {
        tagPageAction(OmniPageActions.RE_SKIN_SHOW)
    }

    @After("execution(* com.raldeno.accountslice.fragments.setting.SettingFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Join points whose target is not a SettingFragment send nothing.
        val fragment = joinPoint.`this` as? SettingFragment ?: return
        val page = trackingData.settingsOmni
        page.exitInteraction = page.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
        // The page view's JSON value goes out as a map, or as null if the cast fails, and only to
        // the omni tracking supplier.
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(PageView::class.java).toJsonValue(page) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        trackingData = SettingTrackingData()
    }
}

/**
 * Maps each settings entry to the label stored as the exit interaction. The when has no else
 * branch, so adding a value to SettingExitEntry stops this from compiling until a label is added
 * here.
 */
private val SettingExitEntry.exitInteraction
    get(): String = when (this) {
        SettingExitEntry.INFORMATION -> "details password"
        SettingExitEntry.ADDRESS -> "address book"
        SettingExitEntry.FF_ID -> "ffid"
        SettingExitEntry.MESSAGE_BOOK -> "message subscription"
        SettingExitEntry.RECOMMENDATION -> "personal recommendation"
        SettingExitEntry.USER_COMMENT -> "member review"
        SettingExitEntry.ABOUT_RALDENO -> "about ff"
        SettingExitEntry.CONDITIONS -> "t and c"
        SettingExitEntry.PRIVACY_POLICY_ABSTRACT -> "privacy policy brief"
        SettingExitEntry.PRIVACY_POLICY -> "privacy policy"
        SettingExitEntry.SENSITIVE_INFORMATION -> "personal sensitive policy"
        SettingExitEntry.PERSONAL_INFORMATION_COLLECTED -> "personal information collection list"
        SettingExitEntry.PERSONAL_INFORMATION_SHARING_DIRECTORY -> "personal information sharing catalogue"
        SettingExitEntry.THIRD_PARTY_SDK_DIRECTORY -> "third party sdk"
        SettingExitEntry.FAQS_GUIDES -> "faq&guides"
        SettingExitEntry.PARTNERS -> "boutique partners"
        SettingExitEntry.QUALIFICATION -> "qualifications&rules"
        SettingExitEntry.FEEDBACK -> "feedback"
    }
