package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class AllTiersFragmentArgs(
  public val params: String? = null,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AllTiersFragmentArgs {
      // Sets this class's loader on the bundle before any value is read from it.
      bundle.setClassLoader(AllTiersFragmentArgs::class.java.classLoader)
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
      } else {
        __params = null
      }
      return AllTiersFragmentArgs(__params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllTiersFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
      } else {
        __params = null
      }
      return AllTiersFragmentArgs(__params)
    }
  }
}
