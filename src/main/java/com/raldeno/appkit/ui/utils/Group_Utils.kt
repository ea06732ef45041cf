/*
 * Gives each view referenced by the Group the same click listener, finding each one through
 * rootView. Ids that are not found are skipped.
 */
package com.raldeno.appkit.ui.utils

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.addOnClickListener(listener: (View) -> Unit) {
    referencedIds.forEach {
        rootView.findViewById<View>(it)?.setOnClickListener { view -> listener.invoke(view) }
    }
}
