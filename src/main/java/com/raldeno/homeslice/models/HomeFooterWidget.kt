/*
 * Footer home widget whose title defaults to null, also exposed as a FooterWidget.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.adapters.provider.FooterWidget

data class HomeFooterWidget(
	override val title: String? = null
) : HomeWidget(), FooterWidget
