/*
 * Carries an optional RegisterParameter between registration screens under the key "params". It
 * writes the value into a Bundle and reads it back from a Bundle or a SavedStateHandle. Each path
 * first checks whether the RegisterParameter class is Parcelable or Serializable and picks the
 * matching Bundle call. Reading a present key when neither interface applies throws
 * UnsupportedOperationException, and an absent key yields null params.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.loginslice.models.RegisterParameter
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class EmailRegisterPasswordFragmentArgs(
    val params: RegisterParameter? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class, not the value, so a null params is still stored under the
        // key; if neither interface applies, the bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putParcelable("params", this.params as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RegisterParameter::class.java)) {
            result.putSerializable("params", this.params as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailRegisterPasswordFragmentArgs {
            // Uses this class's loader so a parcelled parameter can be unmarshalled with the app's
            // classes.
            bundle.classLoader = EmailRegisterPasswordFragmentArgs::class.java.classLoader
            var params: RegisterParameter? = null
            if (bundle.containsKey("params")) {
                params = if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) || Serializable::class.java.isAssignableFrom(
                        RegisterParameter::class.java
                    )
                ) {
                    // A key stored with null reads back as null params.
                    bundle.get("params") as RegisterParameter?
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return EmailRegisterPasswordFragmentArgs(params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailRegisterPasswordFragmentArgs {
            val params: RegisterParameter? = if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(RegisterParameter::class.java) || Serializable::class.java.isAssignableFrom(
                        RegisterParameter::class.java
                    )
                ) {
                    savedStateHandle["params"]
                } else {
                    throw UnsupportedOperationException(RegisterParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            return EmailRegisterPasswordFragmentArgs(params)
        }
    }
}
