/*
 * AspectJ advice that logs skin-switch page actions after fragment lifecycle calls and after
 * annotated view-model methods. Every advice passes through tagPageAction, which builds a
 * PageAction, turns it into a JSON value map with Moshi and sends it on. The companion supplies
 * one shared aspect instance for woven code to use.
 */
package com.raldeno.homeslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.homeslice.viewmodels.SkinSwitchViewModel
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.overlayUniqueViewId
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.skin.AppSkin
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class SkinSwitchFragmentAspect {

    /**
     * Fires after every onStart, so each time the fragment starts again it logs another show.
     */
    @After("execution(public void com.raldeno.homeslice.fragments.SkinSwitchFragment.onStart())")
    fun onSkinPopShow() {
        tagPageAction(OmniPageActions.RE_SKIN_POP_SHOW)
    }

    /**
     * Runs after the sheet reports a cancel, including when the call throws.
     */
    @After("execution(public void com.raldeno.homeslice.fragments.SkinSwitchFragment.notifyDismissed())")
    fun onSkinPopCancel() {
        tagPageAction(OmniPageActions.RE_SKIN_POP_CANCEL)
    }

    @After("execution(@com.raldeno.homeslice.viewmodels.SkinSubmit * *(..)) && args(isDailyGreetingChecked, ..)")
    fun onSkinSubmit(joinPoint: JoinPoint, isDailyGreetingChecked: Boolean) {
        // When the join point's target is not a SkinSwitchViewModel, nothing is logged.
        val viewModel = joinPoint.getThis() as? SkinSwitchViewModel
        viewModel?.let {
            // This is read after onApplySkinChoice has run, so it reflects the skin as that call left
            // it.
            val skin = viewModel.observedSkin.value
            tagPageAction(OmniPageActions.RE_SKIN_SELECTION_SUBMIT, skin.skinType)
            // The greeting action is logged only when the box is checked and a non-default skin is
            // chosen.
            if (isDailyGreetingChecked && skin != AppSkin.DEFAULT) {
                tagPageAction(OmniPageActions.ENABLE_GREETING)
            }
        }
    }

    @After("execution(@com.raldeno.homeslice.viewmodels.TrackSkinChoice * *(..)) && args(appSkin)")
    fun onSkinChanged(appSkin: AppSkin) {
        tagPageAction(OmniPageActions.RE_SKIN_SUCCESS, appSkin.skinType)
    }

    private fun tagPageAction(pageAction: OmniPageActions, value: String? = null) {
        val action = pageAction.run { PageAction(tid, overlayUniqueViewId, value) }
        // toJsonValue produces Moshi's plain map form of the object. The cast gives null if the
        // result is not a map.
        val customDimension20 = moshi.adapter(PageAction::class.java).toJsonValue(action)
        (customDimension20 as? Map<String, Any?>).tagOmniPageAction()
    }

    companion object {
        /**
         * aspectOf always returns this one instance, and hasAspect always reports true.
         */
        private val INSTANCE = SkinSwitchFragmentAspect()
        @JvmStatic fun aspectOf(): SkinSwitchFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
