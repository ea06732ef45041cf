/*
 * Contract for a feature module: it supplies Koin modules and can name fragments or rewrite URIs.
 * By default it returns null and the URI unchanged.
 */
package com.raldeno.pandakit.slice

import android.net.Uri
import androidx.fragment.app.Fragment
import org.koin.core.module.Module

interface ModuleSlice {

    val koinModules: Set<Module>

    fun findFragmentCommonName(fragment: Fragment): String? = null

    fun parsedUri(
        uri: Uri,
        originUri: String? = null,
    ): Uri = uri
}
