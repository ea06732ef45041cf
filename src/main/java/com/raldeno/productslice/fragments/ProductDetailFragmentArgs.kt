/*
 * Holds the one required string argument, params, for the product detail destination. It writes
 * params into a Bundle and reads it back from either a Bundle or a SavedStateHandle. Both readers
 * throw IllegalArgumentException when the key is absent or its value is null, so every built
 * instance has a non-null params.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProductDetailFragmentArgs(
  val params: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("params", this.params)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
      // The class loader is set before reading so the bundle can unparcel its contents with this
      // module's classes.
      bundle.setClassLoader(ProductDetailFragmentArgs::class.java.classLoader)
      val __params : String?
      if (bundle.containsKey("params")) {
        __params = bundle.getString("params")
        // A key that is present but holds null fails here, separately from a missing key.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return ProductDetailFragmentArgs(__params)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductDetailFragmentArgs {
      val __params : String?
      if (savedStateHandle.contains("params")) {
        // The key check comes first because get returns null both for a missing key and for a
        // stored null.
        __params = savedStateHandle.get<String>("params")
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return ProductDetailFragmentArgs(__params)
    }
  }
}
