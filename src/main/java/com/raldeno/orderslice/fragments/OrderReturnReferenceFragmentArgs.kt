/*
 * Carries two required navigation arguments between screens: an array of file paths and an order
 * id. toBundle writes them under "filePaths" and "orderId", and both readers look up those same
 * keys, so the strings must match in all three places. Each reader checks filePaths before orderId
 * and throws IllegalArgumentException at the first missing key or null value, so a partly filled
 * object is never built.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * As a data class with an Array property, its generated equals and hashCode compare filePaths by
 * reference. Two instances with equal path contents are unequal unless they share the same array.
 */
@StabilityInferred(parameters = 8)
data class OrderReturnReferenceFragmentArgs(
    val filePaths: Array<String>,
    val orderId: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putStringArray("filePaths", this.filePaths)
        result.putString("orderId", this.orderId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderReturnReferenceFragmentArgs {
            bundle.classLoader = OrderReturnReferenceFragmentArgs::class.java.classLoader
            val __filePaths : Array<String>?
            if (bundle.containsKey("filePaths")) {
                __filePaths = bundle.getStringArray("filePaths")
                // containsKey is true even for a key mapped to null, so presence and non-null are
                // checked separately and reported with different messages.
                if (__filePaths == null) {
                    throw IllegalArgumentException("Argument \"filePaths\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filePaths\" is missing and does not have an android:defaultValue")
            }
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getString("orderId")
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null at this point, because every null or missing case above
            // throws. Kotlin therefore smart-casts them to the constructor's non-null parameter
            // types.
            return OrderReturnReferenceFragmentArgs(
                filePaths = __filePaths,
                orderId = __orderId,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderReturnReferenceFragmentArgs {
            val __filePaths : Array<String>?
            if (savedStateHandle.contains("filePaths")) {
                __filePaths = savedStateHandle["filePaths"]
                if (__filePaths == null) {
                    throw IllegalArgumentException("Argument \"filePaths\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filePaths\" is missing and does not have an android:defaultValue")
            }
            val __orderId : String?
            if (savedStateHandle.contains("orderId")) {
                __orderId = savedStateHandle["orderId"]
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            return OrderReturnReferenceFragmentArgs(
                filePaths = __filePaths,
                orderId = __orderId,
            )
        }
    }
}
