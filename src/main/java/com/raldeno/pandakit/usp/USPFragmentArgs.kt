/*
 * Carries the single required string argument, the JSON state the sheet parses, and rebuilds it
 * from a Bundle or a SavedStateHandle. Both factories throw IllegalArgumentException when "params"
 * is absent or maps to null, so a returned instance always holds a value.
 */
package com.raldeno.pandakit.usp

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class USPFragmentArgs(
  val params: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): USPFragmentArgs {
      // Setting the class loader before reading lets the bundle unparcel its contents with this
      // module's classes.
      bundle.classLoader = USPFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return USPFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): USPFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return USPFragmentArgs(__params)
    }
  }
}
