/*
 * Holds the three string arguments of LiveChatFragment and builds them from a Bundle or a
 * SavedStateHandle. Both builders check uri, title and custom in that order under the same rule:
 * an absent key and a key mapped to null each throw IllegalArgumentException. A returned instance
 * therefore always has three non-null strings. The first failing argument decides the message, and
 * later keys are not examined.
 */
package com.raldeno.messageslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Type-safe access to the destination arguments of [LiveChatFragment].
 */
public data class LiveChatFragmentArgs(
    public val uri: String,
    public val title: String,
    public val custom: String,
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): LiveChatFragmentArgs {
            // Set before any read, since a Bundle unparcels its contents with its own class
            // loader.
            bundle.classLoader = LiveChatFragmentArgs::class.java.classLoader
            // Presence and null are tested separately, so they fail with different messages. A
            // bundle holding "uri" mapped to null gets the non-null message, while one lacking
            // "uri" gets the missing message.
            val __uri : String?
            if (bundle.containsKey("uri")) {
                __uri = bundle.getString("uri")
                if (__uri == null) {
                    throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __custom : String?
            if (bundle.containsKey("custom")) {
                __custom = bundle.getString("custom")
                if (__custom == null) {
                    throw IllegalArgumentException("Argument \"custom\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"custom\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three checks passed, so the values are smart-cast to non-null
            // String.
            return LiveChatFragmentArgs(__uri, __title, __custom)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LiveChatFragmentArgs {
            val __uri : String?
            if (savedStateHandle.contains("uri")) {
                __uri = savedStateHandle["uri"]
                if (__uri == null) {
                    throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __custom : String?
            if (savedStateHandle.contains("custom")) {
                __custom = savedStateHandle["custom"]
                if (__custom == null) {
                    throw IllegalArgumentException("Argument \"custom\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"custom\" is missing and does not have an android:defaultValue")
            }
            // Reached only after all three keys were found with non-null values.
            return LiveChatFragmentArgs(__uri, __title, __custom)
        }
    }
}
