/*
 * Weaves into fragment lifecycle methods so the in-app message consumer knows which page is in
 * view. Before a fragment's view is destroyed, its hidden state changes or it pauses, the current
 * page is cleared. After its view is created, its hidden state changes or it resumes, the current
 * page is set again and a message for that page may be shown. A hidden-state change therefore
 * clears the page and then sets it.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appkit.ui.fragments.BaseFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
class InAppMessagePageAspect {
    @Before(
        "(execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onDestroyView(..)) || " +
            "execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onHiddenChanged(..)) || " +
            "execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onPause(..)))"
    )
    fun clearDisplayStatusBefore(joinPoint: JoinPoint) {
        // Skips join points whose target is no BaseFragment.
        val fragment = joinPoint.target as? BaseFragment<*> ?: return
        fragment.removeInAppMessageDisplayStatus()
    }

    @After(
        "(execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onViewCreated(..)) || " +
            "execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onHiddenChanged(..)) || " +
            "execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onResume(..)))"
    )
    /**
     * Sets the page before the display check so the consumer already knows the page when the check
     * runs.
     */
    fun updateDisplayStatusAfter(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? BaseFragment<*> ?: return
        fragment.updateInAppMessageDisplayStatus()
        fragment.showInAppMessageInPageIfNeeded()
    }

    /**
     * Gives the woven code one shared aspect instance through aspectOf, and hasAspect always
     * reports true.
     */
    companion object {
        private val INSTANCE = InAppMessagePageAspect()
        @JvmStatic fun aspectOf(): InAppMessagePageAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
