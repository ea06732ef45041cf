/*
 * Carries the one required argument, the originalUrl string, and rebuilds it from either a Bundle
 * or a SavedStateHandle. Both factories throw IllegalArgumentException when the key is absent or
 * when it holds null, so a constructed instance always has a non-null originalUrl.
 */
package com.raldeno.appkit.ui.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NotFoundFragmentArgs(
  val originalUrl: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NotFoundFragmentArgs {
      // The bundle's class loader is pointed at this class's loader before any value is read, so
      // unparceling uses a loader that can see the app's classes.
      bundle.classLoader = NotFoundFragmentArgs::class.java.classLoader
      val __originalUrl : String?
      if (bundle.containsKey("originalUrl")) {
        __originalUrl = bundle.getString("originalUrl")
        // A key that is present but null fails with its own message, distinct from the missing-key
        // message below, so the two cases can be told apart.
        if (__originalUrl == null) {
          throw IllegalArgumentException("Argument \"originalUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originalUrl\" is missing and does not have an android:defaultValue")
      }
      return NotFoundFragmentArgs(__originalUrl)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NotFoundFragmentArgs {
      // This follows the same present-and-non-null rule as fromBundle, but reads from the handle
      // and sets no class loader.
      val __originalUrl : String?
      if (savedStateHandle.contains("originalUrl")) {
        __originalUrl = savedStateHandle["originalUrl"]
        if (__originalUrl == null) {
          throw IllegalArgumentException("Argument \"originalUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"originalUrl\" is missing and does not have an android:defaultValue")
      }
      return NotFoundFragmentArgs(__originalUrl)
    }
  }
}
