/*
 * Carries one optional string, params, into the in-app message center sub-page and converts it to
 * and from a Bundle or a SavedStateHandle. Each reader turns a missing key into null, so an absent
 * argument and an explicit null give equal instances.
 */
package com.raldeno.accountslice.fragments.inappmessage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class InAppMessageCenterSubPageFragmentArgs(
  val params: String? = null
) : NavArgs {
  /**
   * The key is written even when params is null, so fromBundle finds the key and reads null back.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("params", this.params)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): InAppMessageCenterSubPageFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.setClassLoader(InAppMessageCenterSubPageFragmentArgs::class.java.getClassLoader())
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
      } else {
        __params = null
      }
      return InAppMessageCenterSubPageFragmentArgs(__params)
    }

    /**
     * Follows the same missing-key rule as fromBundle when the arguments arrive through a
     * SavedStateHandle.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        InAppMessageCenterSubPageFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        __params = savedStateHandle["params"]
      } else {
        __params = null
      }
      return InAppMessageCenterSubPageFragmentArgs(__params)
    }
  }
}
