/*
 * Holds one optional string argument, params, for navigation to the loyalty center screen. Each
 * factory reads the "params" key, one from a Bundle and one from a SavedStateHandle. A missing key
 * gives null, the same as the constructor default.
 */
package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class LoyaltyCenterFragmentArgs(
  public val params: String? = null,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoyaltyCenterFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(LoyaltyCenterFragmentArgs::class.java.classLoader)
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
      } else {
        __params = null
      }
      return LoyaltyCenterFragmentArgs(__params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoyaltyCenterFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
      } else {
        __params = null
      }
      return LoyaltyCenterFragmentArgs(__params)
    }
  }
}
