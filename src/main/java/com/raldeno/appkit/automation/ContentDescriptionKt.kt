/*
 * Extensions that set content descriptions on Views, MenuItems and Compose Modifiers, but only
 * when automation is enabled in the app config and the text is not null or blank. Otherwise the
 * existing description stays unchanged, and the Modifier version returns an unchanged chain.
 */
@file:JvmName("ContentDescriptionKt")

package com.raldeno.appkit.automation

import android.view.MenuItem
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.raldeno.appkit.common.appConfig

fun View.setContentDesc(content: String?) {
    if (isAutomationEnabled() && !content.isNullOrBlank()) {
        contentDescription = content
    }
}

/**
 * The view's content description; setting it goes through [setContentDesc].
 */
var View.contentDesc: String?
    get() = contentDescription?.toString()
    /**
     * Without this JvmName, the setter would compile to the same JVM signature as
     * View.setContentDesc and the two would clash.
     */
    @JvmName("setContentDescProperty") set(value) = setContentDesc(value)

fun MenuItem.setContentDesc(content: String?) {
    if (isAutomationEnabled() && !content.isNullOrBlank()) {
        setContentDescription(content)
    }
}

fun Modifier.setContentDesc(b: String?): Modifier {
    return this.then(
        if (b.isNullOrBlank() || !isAutomationEnabled()) {
            Modifier
        } else {
            Modifier.semantics(mergeDescendants = false) {
                contentDescription = b
            }
        }
    )
}

fun isAutomationEnabled(): Boolean {
    return !appConfig.isAutomationDisabled
}
