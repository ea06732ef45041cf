/*
 * Carries the camera screen's navigation arguments: a required pidImageType and an optional source
 * string. toBundle writes them under the keys "pidImageType" and "source", and fromBundle and
 * fromSavedStateHandle read the same keys back into a new instance. The image type is stored as
 * Parcelable when its class implements Parcelable, otherwise as Serializable, and
 * UnsupportedOperationException is thrown when it is neither. Both readers throw
 * IllegalArgumentException when the image type is missing or null, while an absent source becomes
 * null.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.accountslice.models.PidImageType
import java.io.Serializable

data class PidCameraFragmentArgs(
    val pidImageType: PidImageType,
    val source: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is always written
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(PidImageType::class.java)) {
            result.putParcelable("pidImageType", this.pidImageType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PidImageType::class.java)) {
            result.putSerializable("pidImageType", this.pidImageType as Serializable)
        } else {
            throw UnsupportedOperationException(PidImageType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null source is still written, so the key exists with a null value and fromBundle reads
        // it back as null through getString.
        result.putString("source", this.source)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PidCameraFragmentArgs {
            // Setting the class loader before any get lets the Bundle rebuild this module's
            // Parcelable or Serializable classes when it unparcels.
            bundle.classLoader = PidCameraFragmentArgs::class.java.classLoader
            val __pidImageType : PidImageType?
            if (bundle.containsKey("pidImageType")) {
                if (Parcelable::class.java.isAssignableFrom(PidImageType::class.java) ||
                        Serializable::class.java.isAssignableFrom(PidImageType::class.java)) {
                    // The cast is nullable, so a stored null gets through here and is rejected by
                    // the null check below.
                    __pidImageType = bundle.get("pidImageType") as PidImageType?
                } else {
                    throw UnsupportedOperationException(PidImageType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__pidImageType == null) {
                    throw IllegalArgumentException("Argument \"pidImageType\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pidImageType\" is missing " +
                        "and does not have an android:defaultValue")
            }
            val __source : String?
            if (bundle.containsKey("source")) {
                // A present key may still hold null, as toBundle writes for a null source, so this
                // path can also yield null.
                __source = bundle.getString("source")
            } else {
                __source = null
            }
            return PidCameraFragmentArgs(__pidImageType, __source)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PidCameraFragmentArgs {
            val __pidImageType : PidImageType?
            if (savedStateHandle.contains("pidImageType")) {
                if (Parcelable::class.java.isAssignableFrom(PidImageType::class.java) ||
                        Serializable::class.java.isAssignableFrom(PidImageType::class.java)) {
                    // SavedStateHandle already holds objects, so this check only keeps the same
                    // Parcelable or Serializable rule as fromBundle before the typed get.
                    __pidImageType = savedStateHandle.get<PidImageType?>("pidImageType")
                } else {
                    throw UnsupportedOperationException(PidImageType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__pidImageType == null) {
                    throw IllegalArgumentException("Argument \"pidImageType\" is marked as " +
                            "non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pidImageType\" is missing " +
                        "and does not have an android:defaultValue")
            }
            val __source : String?
            if (savedStateHandle.contains("source")) {
                __source = savedStateHandle.get<String?>("source")
            } else {
                __source = null
            }
            return PidCameraFragmentArgs(__pidImageType, __source)
        }
    }
}
