/*
 * Carries the optional array of checkout items for the bag screen as navigation arguments.
 * toBundle writes the array under the "items" key, and fromBundle or fromSavedStateHandle read it
 * back. Both readers yield null items when the key is absent or its stored value is null, so
 * callers must treat null as meaning no items.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.appservice.checkout.CheckoutRequest

public data class BagFragmentArgs(
  public val items: Array<CheckoutRequest.Item>? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("items", this.items as Array<Parcelable>?)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BagFragmentArgs {
      // The class loader is set before reading so the parcelable array can be unmarshalled into
      // CheckoutRequest.Item objects.
      bundle.classLoader = BagFragmentArgs::class.java.classLoader
      val __items : Array<CheckoutRequest.Item>?
      if (bundle.containsKey("items")) {
        val items = bundle.getParcelableArray("items")
        if (items != null) {
          // Copies the elements into a new typed array, casting each one.
          __items = items.map { it as CheckoutRequest.Item }.toTypedArray()
        } else {
          __items = null
        }
      } else {
        __items = null
      }
      return BagFragmentArgs(__items)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BagFragmentArgs {
      val __items : Array<CheckoutRequest.Item>?
      if (savedStateHandle.contains("items")) {
        __items = savedStateHandle.get<Array<Parcelable>>("items")?.map { it as CheckoutRequest.Item }?.toTypedArray()
      } else {
        __items = null
      }
      return BagFragmentArgs(__items)
    }
  }
}
