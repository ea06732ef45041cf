/*
 * Reads the arguments for the security-code screen from either a Bundle or a SavedStateHandle into
 * an immutable SecurityCodeFragmentArgs. Both factories check the same two keys in the same order.
 * phoneNumber is required and non-null, so a missing key or a stored null throws
 * IllegalArgumentException. registerMode is optional and becomes null when its key is absent.
 * Before reading registerMode, each factory checks that RegisterParameter can be stored in the
 * container at all.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.loginslice.models.RegisterParameter
import java.io.Serializable

data class SecurityCodeFragmentArgs(
    val phoneNumber: String,
    val registerMode: RegisterParameter?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SecurityCodeFragmentArgs {
            // The bundle's class loader is set to this class's loader so that a RegisterParameter
            // stored inside it can be unmarshalled when it is read below.
            bundle.classLoader = SecurityCodeFragmentArgs::class.java.classLoader
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                // A present key holding null is rejected here, so checking containsKey alone would
                // not guarantee the non-null field.
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            val __registerMode : RegisterParameter?
            if (bundle.containsKey("registerMode")) {
                // This runtime check fails with UnsupportedOperationException, not a later cast
                // error, if RegisterParameter implements neither Parcelable nor Serializable.
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
                    // Bundle.get is untyped, so the value is cast to the nullable type. A stored
                    // null therefore yields null rather than throwing.
                    __registerMode = bundle.get("registerMode") as RegisterParameter?
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key gives the same result as an explicitly stored null.
                __registerMode = null
            }
            return SecurityCodeFragmentArgs(__phoneNumber, __registerMode)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SecurityCodeFragmentArgs {
            // This mirrors fromBundle, but no class loader is set, because values are read from
            // the handle rather than unparcelled here.
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                __phoneNumber = savedStateHandle["phoneNumber"]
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
                    // The typed get returns null for a stored null, matching the absent-key branch
                    // below.
                    __registerMode = savedStateHandle.get<RegisterParameter?>("registerMode")
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __registerMode = null
            }
            return SecurityCodeFragmentArgs(__phoneNumber, __registerMode)
        }
    }
}
