/*
 * Ties a fragment's presentation style to its lifecycle. The given style applies on every start
 * and the default returns on every stop. Each call adds another observer.
 */
package com.raldeno.pandakit.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.setPresentationStyle

fun Fragment.edgeToEdgeDisplay(presentationStyle: PresentationStyle = PresentationStyle(true)) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            setPresentationStyle(presentationStyle)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            // The custom style therefore lasts only while the fragment is started.
            setPresentationStyle(PresentationStyle())
        }
    })
}
