/*
 * Rebuilds the comment screen's navigation argument, a single nullable params string, from a
 * Bundle or a SavedStateHandle. A missing key gives null instead of an error.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class OrderCommentFragmentArgs(
    val params: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderCommentFragmentArgs {
      // Sets the bundle's class loader before reading, so its stored values are unmarshalled with
      // this class's loader.
      bundle.classLoader = OrderCommentFragmentArgs::class.java.classLoader
      return OrderCommentFragmentArgs(
          if (bundle.containsKey("params")) {
            bundle.getString("params")
          } else {
            null
          }
      )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        OrderCommentFragmentArgs {
      return OrderCommentFragmentArgs(
          if (savedStateHandle.contains("params")) {
            savedStateHandle.get<String?>("params")
          } else {
            null
          }
      )
    }

  }
}
