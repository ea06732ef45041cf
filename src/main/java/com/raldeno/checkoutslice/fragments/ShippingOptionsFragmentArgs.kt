/*
 * Turns the fragment's navigation arguments, from a Bundle or a SavedStateHandle, into a typed
 * holder with one required merchantId. Both factories throw IllegalArgumentException when the key
 * is absent or maps to null, so a bundle that holds merchantId as null fails just like one with no
 * merchantId at all.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ShippingOptionsFragmentArgs(
  public val merchantId: String,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ShippingOptionsFragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.setClassLoader(ShippingOptionsFragmentArgs::class.java.classLoader)
      val __merchantId : String?
      if (bundle.containsKey("merchantId")) {
        __merchantId = bundle.getString("merchantId")
        if (__merchantId == null) {
          throw IllegalArgumentException("Argument \"merchantId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"merchantId\" is missing and does not have an android:defaultValue")
      }
      return ShippingOptionsFragmentArgs(__merchantId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShippingOptionsFragmentArgs {
      val __merchantId : String?
      if (savedStateHandle.contains("merchantId")) {
        __merchantId = savedStateHandle["merchantId"]
        if (__merchantId == null) {
          throw IllegalArgumentException("Argument \"merchantId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"merchantId\" is missing and does not have an android:defaultValue")
      }
      return ShippingOptionsFragmentArgs(__merchantId)
    }
  }
}
