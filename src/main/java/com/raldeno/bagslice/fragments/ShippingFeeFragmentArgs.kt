/*
 * Holds the optional title and content strings for a navigation destination, and converts them to
 * and from a Bundle or reads them from a SavedStateHandle. toBundle writes both keys even when a
 * value is null. Both readers take a key only if it is present, so a missing key and a stored null
 * both give null.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ShippingFeeFragmentArgs(
    val title: String? = null,
    val content: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("content", this.content)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShippingFeeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = ShippingFeeFragmentArgs::class.java.classLoader
            var title: String? = null
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
            }
            var content: String? = null
            if (bundle.containsKey("content")) {
                content = bundle.getString("content")
            }
            return ShippingFeeFragmentArgs(title, content)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShippingFeeFragmentArgs {
            var title: String? = null
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle["title"]
            }
            var content: String? = null
            if (savedStateHandle.contains("content")) {
                content = savedStateHandle["content"]
            }
            return ShippingFeeFragmentArgs(title, content)
        }
    }
}
