/*
 * Holds a process-wide in-memory map from a name to a Uri; a repeated put replaces the earlier Uri
 * and an unknown name reads as null.
 */
package com.raldeno.appkit.ui.fragments

import android.net.Uri

object LandingPage {

    private val landingPages: MutableMap<String, Uri?> = mutableMapOf()

    fun removeLandingPage(name: String) {
        landingPages.remove(name)
    }

    fun getLandingPage(name: String) = landingPages[name]

    fun putLandingPage(name: String, uri: Uri) {
        landingPages[name] = uri
    }
}
