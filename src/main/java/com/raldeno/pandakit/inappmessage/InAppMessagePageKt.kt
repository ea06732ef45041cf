/*
 * Links annotated fragments to the in-app message consumer. The annotation's name becomes the
 * consumer's current page, leaving a fragment clears it to null, and a display check for that page
 * runs in the fragment's lifecycle scope.
 */
package com.raldeno.pandakit.inappmessage

import androidx.lifecycle.lifecycleScope
import com.raldeno.appkit.ui.fragments.BaseFragment
import kotlinx.coroutines.launch

fun <T : BaseFragment<*>>  T.getInAppMessagePageName(): String? {
    // A fragment without the annotation yields null, so it clears the current page and launches no
    // display check.
    return this::class.annotations.firstOrNull { it is InAppMessagePage }?.let {
        (it as InAppMessagePage).name
    }
}

fun BaseFragment<*>.removeInAppMessageDisplayStatus() {
    InAppMessageConsumer.setCurrentPage(null)
}

fun BaseFragment<*>.showInAppMessageInPageIfNeeded() {
    getInAppMessagePageName()?.let {
        lifecycleScope.launch {
            InAppMessageConsumer.showMessageInPageIfNeeded(it)
        }
    }
}

fun BaseFragment<*>.updateInAppMessageDisplayStatus() {
    InAppMessageConsumer.setCurrentPage(getInAppMessagePageName())
}
