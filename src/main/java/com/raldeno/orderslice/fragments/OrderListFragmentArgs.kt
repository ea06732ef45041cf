/*
 * Carries the optional params string for the order list screen and rebuilds it from either a
 * Bundle or a SavedStateHandle. Both factories turn a missing key into null instead of failing.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OrderListFragmentArgs(
    val params: String? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderListFragmentArgs {
            // Sets this class's loader on the bundle before any read, so values are unpacked with
            // it.
            bundle.setClassLoader(OrderListFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return OrderListFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderListFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
            } else {
                __params = null
            }
            return OrderListFragmentArgs(__params)
        }
    }
}
