/*
 * Holds the single required string argument params and rebuilds it from a Bundle or a
 * SavedStateHandle, both under the key "params". Either path throws IllegalArgumentException when
 * the key is missing or maps to null, so every built instance has a non-null params.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PromotionDetailFragmentArgs(
  val params: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PromotionDetailFragmentArgs {
      // Sets the class loader before any read, so values in the bundle are unparcelled with this
      // class's loader.
      bundle.classLoader = PromotionDetailFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // params non-null.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return PromotionDetailFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PromotionDetailFragmentArgs {
      // Same rules as fromBundle, but read from a SavedStateHandle and with no class loader step.
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return PromotionDetailFragmentArgs(__params)
    }
  }
}
