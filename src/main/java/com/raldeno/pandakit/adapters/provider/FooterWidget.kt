/*
 * Describes a footer item whose text defaults to a localized string and whose tag defaults to
 * null.
 */
package com.raldeno.pandakit.adapters.provider

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R

interface FooterWidget {
    val viewTag: String? get() = null

    val content: String get() = R.string.pandakit_last_line.localizedString()
}
