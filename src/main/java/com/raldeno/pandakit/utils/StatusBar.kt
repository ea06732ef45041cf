/*
 * Resets a fragment's presentation style to the default when the navigator's top fragment needs
 * it. Implementers report via isStatusBarOverridden whether they control the status bar
 * themselves.
 */
package com.raldeno.pandakit.utils

import androidx.fragment.app.Fragment
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.pandakit.ui.DoubleBackPressToExit

interface StatusBar {
    fun isStatusBarOverridden(): Boolean

    fun revertStatusBarIfRequired(fragment: Fragment) {
        Navigator.getTopFragment().let { topContainer ->
            if (with(WindowUtils) { topContainer.revertModeRequired }) {
                // For a DoubleBackPressToExit top fragment, the reset is posted to the fragment's
                // view queue, so it runs after the current work. If the fragment has no view,
                // nothing is reset.
                if (topContainer is DoubleBackPressToExit) {
                    fragment.view?.post {
                        fragment.setPresentationStyle(PresentationStyle())
                    }
                } else {
                    fragment.setPresentationStyle(PresentationStyle())
                }
            }
        }
    }
}
