/*
 * Holds the required string argument "params" and rebuilds it from either a Bundle or a
 * SavedStateHandle. Both builders throw IllegalArgumentException when the key is absent or its
 * value is null. The fragment decodes this string as JSON.
 */
package com.raldeno.pandakit.socialshare

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SocialShareFragmentArgs(
  val params: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SocialShareFragmentArgs {
      // The class loader is set before reading, so the bundle's contents unparcel with this
      // class's loader.
      bundle.classLoader = SocialShareFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        // A key that is present but holds a null value is rejected just like a missing key.
        __params = bundle.getString("params")
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return SocialShareFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SocialShareFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        // The stored value is read through the handle's indexed get, with the same null check.
        __params = savedStateHandle["params"]
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return SocialShareFragmentArgs(__params)
    }
  }
}
