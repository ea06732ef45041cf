/*
 * Fragment extensions that read and set the host activity window's soft input mode, which throws
 * when the fragment is detached, and decide whether the mode needs reverting.
 */
package com.raldeno.pandakit.utils

import androidx.fragment.app.Fragment

object WindowUtils {
    var Fragment.currentSoftInputMode: Int
        get() = requireActivity().window.attributes.softInputMode
        set(softinput) {
            requireActivity().window.setSoftInputMode(softinput)
        }
    val Fragment?.revertModeRequired get() = this !is StatusBar || !isStatusBarOverridden()
}
