/*
 * Carries the arguments of RegisterSecurityCodeFragment, a required phone number and an optional
 * registration parameter, to and from a Bundle or SavedStateHandle. toBundle writes them under
 * "phoneNumber" and "registerMode", and both readers look up the same keys, so renaming a key on
 * one side breaks the round trip. Reading validates the phone number strictly, while the parameter
 * quietly defaults to null.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.loginslice.models.RegisterParameter
import java.io.Serializable

data class RegisterSecurityCodeFragmentArgs(
    val phoneNumber: String,
    val registerMode: RegisterParameter?
) : NavArgs {
    
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // phoneNumber is always written, and because it is non-null in the constructor, this path
        // never stores a null under that key.
        result.putString("phoneNumber", this.phoneNumber)
        // registerMode follows the same runtime choice as in RegisterNameCNFragmentArgs:
        // Parcelable is tried first, then Serializable, and a type that is neither is left out of
        // the bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putParcelable("registerMode", this.registerMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putSerializable("registerMode", this.registerMode as Serializable?)
        }
        return result
    }
    
    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterSecurityCodeFragmentArgs {
            // The class loader is set before any read so that a Parcelable registerMode can be
            // rebuilt.
            bundle.setClassLoader(RegisterSecurityCodeFragmentArgs::class.java.classLoader)
            
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                // A key that is present but holds a null fails just as a missing key does: the
                // data-class field is non-null, so both cases throw IllegalArgumentException
                // instead of building the args.
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            
            val __registerMode : RegisterParameter?
            if (bundle.containsKey("registerMode")) {
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
                    __registerMode = bundle.get("registerMode") as RegisterParameter?
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // For example, a bundle holding only "phoneNumber" = "5551234" gives args with
                // that number and a null registerMode.
                __registerMode = null
            }
            return RegisterSecurityCodeFragmentArgs(__phoneNumber, __registerMode)
        }
        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegisterSecurityCodeFragmentArgs {
            // Same validation as fromBundle, reading typed values from the handle with no class
            // loader step; the null and missing cases both throw IllegalArgumentException.
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                __phoneNumber = savedStateHandle.get<String?>("phoneNumber")
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            val __registerMode : RegisterParameter?
            if (savedStateHandle.contains("registerMode")) {
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
                    __registerMode = savedStateHandle.get("registerMode")
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __registerMode = null
            }
            return RegisterSecurityCodeFragmentArgs(__phoneNumber, __registerMode)
        }
    }
}
