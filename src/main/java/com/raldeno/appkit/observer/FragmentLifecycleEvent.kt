package com.raldeno.appkit.observer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Subscriber of the fragment resume and stop events that FragmentLifecycleObserver posts.
 */
interface FragmentLifecycleEvent {
    fun onFragmentResumed(fm: FragmentManager, f: Fragment)

    fun onFragmentStopped(fm: FragmentManager, f: Fragment)
}
