package com.raldeno.appkit.observer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * FragmentLifecycleObserver tracks the lifecycle events of fragments.
 * It records the resumed and stopped fragments, ignoring fragments that are not a BaseFragment
 * or that are nested inside another BaseFragment, and forwards resume and stop events through the EventBus.
 */
internal object FragmentLifecycleObserver : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Holds the simple class name of the last fragment that passed the filter, so two fragment
     * classes with the same simple name cannot be told apart. Neither field is cleared when a
     * later fragment arrives.
     */
    private var resumedFragment: String? = null
    private var stoppedFragment: String? = null

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentAttached(fm, f, context)
        // The name is also recorded on attach, so it can change before the fragment has resumed.
        if (!isExcludedFragment(f)) resumedFragment = f.javaClass.simpleName
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        if (!isExcludedFragment(f)) resumedFragment = f.javaClass.simpleName
        EventBus.post(FragmentLifecycleEvent::class) {
            it.onFragmentResumed(fm, f)
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        if (!isExcludedFragment(f)) stoppedFragment = f.javaClass.simpleName
        // The filter applies only to the recorded name. This block runs for excluded fragments
        // too.
        EventBus.post(FragmentLifecycleEvent::class) {
            it.onFragmentStopped(fm, f)
        }
    }

    /**
     * Only the direct parent is checked. A BaseFragment inside a plain Fragment still counts.
     */
    fun isExcludedFragment(fragment: Fragment): Boolean =
        fragment !is BaseFragment<*> || (fragment.parentFragment is BaseFragment<*>)
}
