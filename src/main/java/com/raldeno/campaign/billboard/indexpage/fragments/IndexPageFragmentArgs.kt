/*
 * Holds the index page's two optional string arguments, title and gender, and rebuilds them from
 * either a Bundle or a SavedStateHandle; in both paths a missing key yields null.
 */
package com.raldeno.campaign.billboard.indexpage.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Both default to null, so navigating with no arguments gives no title and no gender, and
 * IndexPageFragment then hands its view model a null gender.
 */
data class IndexPageFragmentArgs(
    val title: String? = null,
    val gender: String? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): IndexPageFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = IndexPageFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                // Bundle.getString returns null when the key holds a value that is not a String.
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __gender : String?
            if (bundle.containsKey("gender")) {
                __gender = bundle.getString("gender")
            } else {
                __gender = null
            }
            return IndexPageFragmentArgs(__title, __gender)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IndexPageFragmentArgs {
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            val __gender : String?
            if (savedStateHandle.contains("gender")) {
                __gender = savedStateHandle["gender"]
            } else {
                __gender = null
            }
            return IndexPageFragmentArgs(__title, __gender)
        }
    }
}
