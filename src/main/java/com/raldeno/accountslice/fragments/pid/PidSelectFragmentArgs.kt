/*
 * Carries the required pidType navigation argument for the PID select sheet and converts it to and
 * from a Bundle or a SavedStateHandle. Writing uses putParcelable when PIDType is Parcelable and
 * otherwise putSerializable, and reading accepts either kind. Both readers throw
 * IllegalArgumentException when the key is missing or holds null. Every path throws
 * UnsupportedOperationException if PIDType is neither Parcelable nor Serializable.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.pandakit.navigations.PIDType
import java.io.Serializable

data class PidSelectFragmentArgs(
	val pidType: PIDType
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		// Parcelable is checked first, so a type that implements both interfaces is stored as a
		// Parcelable.
		if (Parcelable::class.java.isAssignableFrom(PIDType::class.java)) {
			result.putParcelable("pidType", this.pidType as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(PIDType::class.java)) {
			result.putSerializable("pidType", this.pidType as Serializable)
		} else {
			throw UnsupportedOperationException(PIDType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PidSelectFragmentArgs {
			// Sets the class loader so the stored Parcelable or Serializable value can be unpacked
			// into PIDType.
			bundle.classLoader = PidSelectFragmentArgs::class.java.classLoader
			val __pidType : PIDType?
			if (bundle.containsKey("pidType")) {
				if (Parcelable::class.java.isAssignableFrom(PIDType::class.java) || Serializable::class.java.isAssignableFrom(PIDType::class.java)) {
					__pidType = bundle.get("pidType") as PIDType?
				} else {
					throw UnsupportedOperationException(PIDType::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				if (__pidType == null) {
					throw IllegalArgumentException("Argument \"pidType\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"pidType\" is missing and does not have an android:defaultValue")
			}
			return PidSelectFragmentArgs(__pidType)
		}

		@JvmStatic
		/** @suppress */
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) = PidSelectFragmentArgs(
			pidType = if (savedStateHandle.contains("pidType")) {
				if (Parcelable::class.java.isAssignableFrom(PIDType::class.java) ||
					Serializable::class.java.isAssignableFrom(PIDType::class.java)) {
					savedStateHandle.get<PIDType?>("pidType")
				} else {
					throw UnsupportedOperationException("${PIDType::class.java.name} " +
							"must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"pidType\" is missing "
						+ "and does not have an android:defaultValue")
			} ?: throw IllegalArgumentException("Argument \"pidType\" is marked as non-null "
					+ "but was passed a null value")
		)
	}
}
