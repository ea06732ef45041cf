/*
 * A home widget used as a loading footer, whose content is its title or an empty string.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.adapters.provider.FooterWidget

data class HomeLoadingFooterWidget(override val title: String? = null) : HomeWidget(), FooterWidget {

    override val content: String
        get() = title ?: ""
}
