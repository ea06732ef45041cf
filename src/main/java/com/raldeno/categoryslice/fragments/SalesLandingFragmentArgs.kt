/*
 * Holds the optional "params" string for the sales landing screen, read from a Bundle or a
 * SavedStateHandle with null when the key is absent. SalesLandingFragment parses this string as
 * SalesLandingParameter JSON to choose its starting gender.
 */
package com.raldeno.categoryslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SalesLandingFragmentArgs(
  val params: String? = null,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SalesLandingFragmentArgs {
      // The bundle's class loader is set before reading.
      bundle.classLoader = SalesLandingFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
      } else {
        __params = null
      }
      return SalesLandingFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SalesLandingFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
      } else {
        __params = null
      }
      return SalesLandingFragmentArgs(__params)
    }
  }
}
