/*
 * Carries an optional "params" string into a category screen and rebuilds it from either a Bundle
 * or a SavedStateHandle; in both paths a missing key yields null rather than an error.
 */
package com.raldeno.categoryslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CategoryFragmentArgs(
  val params: String? = null,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
      // The bundle's class loader is set before any value is read from it.
      bundle.classLoader = CategoryFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
      } else {
        __params = null
      }
      return CategoryFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CategoryFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
      } else {
        __params = null
      }
      return CategoryFragmentArgs(__params)
    }
  }
}
