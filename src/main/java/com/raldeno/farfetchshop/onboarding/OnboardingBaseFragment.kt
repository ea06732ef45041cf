/*
 * Base class for onboarding fragments. It ignores system back and ties toolbar visibility to a
 * private flag. It also gives subclasses one call that starts third-party SDKs and the app's cold
 * start, with optional StartActivity wiring.
 */
package com.raldeno.farfetchshop.onboarding

import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.app.PandaApplication
import com.raldeno.farfetchshop.app.StartActivity

abstract class OnboardingBaseFragment<T : ViewBinding> : BaseFragment<T>() {

    private var sdkInitialized = false

    /**
     * Empty override, so a system back press does nothing on onboarding screens.
     */
    override fun onSystemBack() {}

    override fun isToolbarVisible() = sdkInitialized

    protected fun loadSdksAndApis() {
        try {
            val activity = requireActivity()
            if (activity is StartActivity) {
                activity.observeColdStartResultAndShowPreMain()
            }
            (activity.application as? PandaApplication)?.run {
                initThirdPartySdks()
                AppLauncher.coldStart()
            }
        } catch (e: Exception) {
            Logger.error("Load sdks and apis error in onboarding.", e)
        }
    }
}
