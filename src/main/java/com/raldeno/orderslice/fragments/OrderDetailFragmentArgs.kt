/*
 * Holds the detail screen's required params string and moves it to and from a Bundle or
 * SavedStateHandle under the key "params". Both readers throw IllegalArgumentException when the
 * key is absent or its value is null, so a built instance always has a non-null string.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class OrderDetailFragmentArgs(
    val params: String
) : NavArgs {
  /**
   * Writes params under the same "params" key that fromBundle reads, so toBundle followed by
   * fromBundle gives an equal instance.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("params", this.params)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
      bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
        // Absence and null are checked separately: a key that is present but holds null still
        // fails, with its own message.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return OrderDetailFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderDetailFragmentArgs {
      // Reads the same key as fromBundle but needs no class loader setup, and it applies the same
      // two failure checks.
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle.get<String?>("params")
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return OrderDetailFragmentArgs(__params)
    }

  }
}
