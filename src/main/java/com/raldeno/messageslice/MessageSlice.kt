/*
 * Plugs the message module into the app. It exposes its Koin modules through koinModules and
 * reports "livechat" as the common name of LiveChatFragment. Any other fragment is left to the
 * ModuleSlice default.
 */
package com.raldeno.messageslice

import androidx.fragment.app.Fragment
import com.raldeno.messageslice.fragments.LiveChatFragment
import com.raldeno.pandakit.slice.ModuleSlice
import org.koin.core.module.Module

object MessageSlice : ModuleSlice {
    override val koinModules: Set<Module>
        get() = injections


    private val injections = setOf(
        messageSliceModule
    )

    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is LiveChatFragment -> "livechat"
            else -> super.findFragmentCommonName(fragment)
        }
    }
}
