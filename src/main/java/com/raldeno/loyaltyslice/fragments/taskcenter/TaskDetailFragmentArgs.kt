/*
 * Carries the one required string argument, params, for TaskDetailFragment and rebuilds it from a
 * Bundle or a SavedStateHandle. Both factories apply the same checks, so a built instance always
 * holds a non-null string. A missing key and a key mapped to null each throw
 * IllegalArgumentException, with separate messages. The fragment treats the string as JSON, but no
 * parsing or format check happens here.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TaskDetailFragmentArgs(

    val params: String

) : NavArgs {
    companion object {
        @JvmStatic
        @SuppressWarnings("MethodLength")
        fun fromBundle(bundle: Bundle): TaskDetailFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = TaskDetailFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                // Bundle.getString also returns null when the stored value is not a String, so
                // that case hits the null error too.
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return TaskDetailFragmentArgs(__params)
        }

        @JvmStatic
        @SuppressWarnings("MethodLength")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TaskDetailFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // Same key and rules as fromBundle, but read through SavedStateHandle's generic
                // getter.
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return TaskDetailFragmentArgs(__params)
        }
    }
}
