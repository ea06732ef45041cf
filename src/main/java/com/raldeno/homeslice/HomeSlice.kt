/*
 * Registers the home slice's Koin modules and names its fragments through the ModuleSlice
 * contract.
 */
package com.raldeno.homeslice

import androidx.fragment.app.Fragment
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module

object HomeSlice : ModuleSlice {
    private val injections = setOf(homeSliceModule)

    override val koinModules: Set<Module>
        get() = injections

    /**
     * HomeFragment instances get "homepage"; every other fragment defers to the ModuleSlice
     * default.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? = when {
        fragment is HomeFragment -> "homepage"
        else -> super.findFragmentCommonName(fragment)
    }
}
