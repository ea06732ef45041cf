/*
 * Finds the last child fragment of the primary navigation fragment, and offers a property delegate
 * tied to the fragment's view lifecycle. The delegate watches viewLifecycleOwnerLiveData and moves
 * its observer to each new view owner. It sets its value to null when that owner is destroyed.
 */
package com.raldeno.appkit.ui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.logger.Logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Get top fragment
 */
val FragmentActivity.topFragment: Fragment?
    get() = supportFragmentManager.topFragment

/**
 * Fragment lifecycle safe delegate for the getter of viewLifecycleOwner
 */
fun <T> Fragment.viewLifecycle(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T>,
    DefaultLifecycleObserver {
    var value: T? = null
    var owner: LifecycleOwner? = null

    init {
        this@viewLifecycle.viewLifecycleOwnerLiveData.observe(this@viewLifecycle) {
            // Remove observer from the previous one.
            owner?.let { it.lifecycle.removeObserver(this) }

            // Create new observer.
            it.lifecycle.addObserver(this)
            owner = it
        }
    }

    // Reading before any set, or after the view is destroyed and before the next set, throws
    // because value is null.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = value!!

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.value = null
    }
}

/**
 * Get top fragment
 */
val FragmentManager.topFragment: Fragment?
    get() = try {
        // Null when there is no primary navigation fragment or it has no children.
        primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()
    } catch (e: Exception) {
        Logger.error("Get topFragment error.", e)
        null
    }
