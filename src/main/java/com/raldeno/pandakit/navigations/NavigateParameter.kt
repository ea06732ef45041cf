package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized

/**
 * Parameter of navigate action
 *
 * @property pageName The page name using for navigation
 * @property parameter The page navigation parameter
 * @property title The title of the page
 */
data class NavigateParameter(
    val pageName: String,
    val parameter: Parameterized,
    val title: String? = null
)
