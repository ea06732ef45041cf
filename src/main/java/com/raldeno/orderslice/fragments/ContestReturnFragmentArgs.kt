/*
 * Carries the one required ContestReturnParameter argument between navigation destinations under
 * the key "parameter". It writes that argument to a Bundle and reads it back from a Bundle or a
 * SavedStateHandle. Each path checks at runtime whether the parameter's class is Parcelable or
 * Serializable and throws if it is neither. On read, a missing key or a null value also throws.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.ContestReturnParameter
import java.io.Serializable

data class ContestReturnFragmentArgs(
  val parameter: ContestReturnParameter
) : NavArgs {
  @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(ContestReturnParameter::class.java)) {
      result.putParcelable("parameter", this.parameter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ContestReturnParameter::class.java)) {
      result.putSerializable("parameter", this.parameter as Serializable)
    } else {
      // The check is on the class, not the instance, so this branch throws for every value once
      // the type implements neither interface.
      throw UnsupportedOperationException(ContestReturnParameter::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContestReturnFragmentArgs {
      // Sets the class loader so the bundle can rebuild a ContestReturnParameter stored by
      // putParcelable or putSerializable.
      bundle.classLoader = ContestReturnFragmentArgs::class.java.classLoader
      val __parameter : ContestReturnParameter?
      if (bundle.containsKey("parameter")) {
        if (Parcelable::class.java.isAssignableFrom(ContestReturnParameter::class.java) ||
            Serializable::class.java.isAssignableFrom(ContestReturnParameter::class.java)) {
          // The cast is to a nullable type, so a stored null passes here and is rejected by the
          // null check below.
          __parameter = bundle.get("parameter") as ContestReturnParameter?
        } else {
          throw UnsupportedOperationException(ContestReturnParameter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__parameter == null) {
          throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent key and a key holding null give two different IllegalArgumentException
        // messages.
        throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
      }
      return ContestReturnFragmentArgs(__parameter)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ContestReturnFragmentArgs {
      val __parameter : ContestReturnParameter?
      if (savedStateHandle.contains("parameter")) {
        if (Parcelable::class.java.isAssignableFrom(ContestReturnParameter::class.java) ||
            Serializable::class.java.isAssignableFrom(ContestReturnParameter::class.java)) {
          // Unlike fromBundle, this path sets no class loader before reading the value.
          __parameter = savedStateHandle["parameter"]
        } else {
          throw UnsupportedOperationException(ContestReturnParameter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__parameter == null) {
          throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
      }
      return ContestReturnFragmentArgs(__parameter)
    }
  }
}
