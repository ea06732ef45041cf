/*
 * Registers the bag feature as a ModuleSlice, supplying its Koin view-model module and a name for
 * its fragment, while URI parsing falls through to the default.
 */
package com.raldeno.bagslice

import android.net.Uri
import androidx.fragment.app.Fragment

import com.raldeno.bagslice.fragments.BagFragment
import com.raldeno.bagslice.viewmodels.bagViewModelModule
import com.raldeno.pandakit.slice.ModuleSlice

import org.koin.core.module.Module

object BagSlice : ModuleSlice {
    /**
     * Built once, so every koinModules read returns this same set.
     */
    private val injections = setOf(bagViewModelModule)

    override val koinModules: Set<Module> = injections

    override fun parsedUri(uri: Uri, path: String?): Uri {
        return super.parsedUri(uri, path)
    }

    override fun findFragmentCommonName(fragment: Fragment): String? {
        // Only BagFragment is named here; any other fragment gets whatever the ModuleSlice default
        // returns.
        return when (fragment) {
            is BagFragment -> "shoppingbag"
            else -> super.findFragmentCommonName(fragment)
        }
    }
}
