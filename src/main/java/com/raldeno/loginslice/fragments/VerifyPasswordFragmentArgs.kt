/*
 * Holds the single required string argument params and reads it from a Bundle or a
 * SavedStateHandle. Both paths throw IllegalArgumentException when the key is missing or holds
 * null, so an instance always carries a non-null string.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VerifyPasswordFragmentArgs(
  val params: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyPasswordFragmentArgs {
      // The class loader is set before reading, as is done for every bundle these args read from.
      bundle.classLoader = VerifyPasswordFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
        // A present key with a null value fails the same way a missing key does, so params is
        // never null.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return VerifyPasswordFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyPasswordFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        // No class loader step is needed here, because the value is read from the handle directly.
        __params = savedStateHandle["params"]
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return VerifyPasswordFragmentArgs(__params)
    }
  }
}
