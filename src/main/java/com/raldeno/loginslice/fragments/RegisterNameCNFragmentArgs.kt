/*
 * Converts the registration parameter passed to RegisterNameCNFragment between its data-class form
 * and the Bundle or SavedStateHandle that navigation uses. toBundle writes the single "params"
 * entry, and fromBundle or fromSavedStateHandle read it back under the same key, so all three must
 * keep that key string in step.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.loginslice.models.RegisterParameter
import java.io.Serializable

/**
 * Navigation arguments for RegisterNameCNFragment
 */
data class RegisterNameCNFragmentArgs(
    val params: RegisterParameter? = null
) : NavArgs {
    
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The storage call is picked at runtime by which interface RegisterParameter implements,
        // with Parcelable tried first; if it implements neither, no "params" entry is written at
        // all and a later read yields null.
        if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putParcelable("params", this.params as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putSerializable("params", this.params as Serializable?)
        }
        return result
    }
    
    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterNameCNFragmentArgs {
            // Setting this class's loader before any read lets the bundle unmarshal app-defined
            // Parcelable classes such as RegisterParameter.
            bundle.setClassLoader(RegisterNameCNFragmentArgs::class.java.classLoader)
            
            val __params : RegisterParameter?
            if (bundle.containsKey("params")) {
                // This check is reached only when the key is stored; a type that is neither
                // Parcelable nor Serializable makes the read throw UnsupportedOperationException
                // instead of returning a value.
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
                    __params = bundle.get("params") as RegisterParameter?
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is not an error: params is optional and falls back to null,
                // matching the constructor default.
                __params = null
            }
            return RegisterNameCNFragmentArgs(__params)
        }
        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegisterNameCNFragmentArgs {
            // Same rules as fromBundle, but the handle holds typed values, so no class loader is
            // set and the type of get is inferred from the declared variable.
            val __params : RegisterParameter?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
                    __params = savedStateHandle.get("params")
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __params = null
            }
            return RegisterNameCNFragmentArgs(__params)
        }
    }
}
