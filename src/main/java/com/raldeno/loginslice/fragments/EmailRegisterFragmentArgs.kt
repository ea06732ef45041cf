/*
 * Rebuilds the optional string argument "params" from a Bundle or from a SavedStateHandle. If the
 * key is absent, both factories return args whose params is null.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class EmailRegisterFragmentArgs(
    val params: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailRegisterFragmentArgs {
            bundle.classLoader = EmailRegisterFragmentArgs::class.java.classLoader
            // A key that is present but holds null also ends up as null params.
            return if (bundle.containsKey("params")) {
                EmailRegisterFragmentArgs(bundle.getString("params"))
            } else {
                EmailRegisterFragmentArgs(null)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailRegisterFragmentArgs {
            return if (savedStateHandle.contains("params")) {
                EmailRegisterFragmentArgs(savedStateHandle["params"])
            } else {
                EmailRegisterFragmentArgs(null)
            }
        }
    }
}
