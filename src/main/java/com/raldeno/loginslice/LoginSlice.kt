/*
 * Registers the login module's Koin definitions as a slice and gives the login fragment a common
 * name.
 */
package com.raldeno.loginslice

import androidx.fragment.app.Fragment
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module

object LoginSlice : ModuleSlice {

    override val koinModules: Set<Module> = setOf(
        loginSliceModule
    )

    override fun findFragmentCommonName(fragment: Fragment): String? {
        // Only a NewLoginFragment maps to "login"; any other fragment falls back to the
        // ModuleSlice default.
        return if (fragment is NewLoginFragment) {
            "login"
        } else super.findFragmentCommonName(fragment)
    }
}
