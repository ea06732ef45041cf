/*
 * Carries the single required OpeningMedia argument between a destination's Bundle or
 * SavedStateHandle and a typed value. toBundle writes it under the "openingMedia" key, and
 * fromBundle and fromSavedStateHandle read that same key back, so all three must agree on it. Each
 * reader throws when the key is absent, when the stored value is null, or when OpeningMedia is
 * neither Parcelable nor Serializable.
 */
package com.raldeno.farfetchshop.openingvideo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import java.io.Serializable

data class OpeningFragmentArgs(
    val openingMedia: OpeningMedia
) : NavArgs {
    @SuppressWarnings("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not the instance, so the same branch is taken on
        // every call. Parcelable is tested first, so a type implementing both interfaces is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(OpeningMedia::class.java)) {
            result.putParcelable("openingMedia", this.openingMedia as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OpeningMedia::class.java)) {
            result.putSerializable("openingMedia", this.openingMedia as Serializable)
        } else {
            throw UnsupportedOperationException(
                OpeningMedia::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        @SuppressWarnings("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): OpeningFragmentArgs {
            // Pointing the bundle at this class's loader lets it resolve the OpeningMedia class
            // when the stored value is read back.
            bundle.classLoader = OpeningFragmentArgs::class.java.classLoader
            val __openingMedia : OpeningMedia?
            if (bundle.containsKey("openingMedia")) {
                if (Parcelable::class.java.isAssignableFrom(OpeningMedia::class.java) ||
                    Serializable::class.java.isAssignableFrom(OpeningMedia::class.java)) {
                    // Both storage forms are read with the same untyped get and a cast. A value of
                    // some other type would fail here with a ClassCastException, not with the
                    // messages below.
                    __openingMedia = bundle.get("openingMedia") as OpeningMedia?
                } else {
                    throw UnsupportedOperationException(
                        OpeningMedia::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected apart from a missing key, so
                // the two cases give different messages.
                if (__openingMedia == null) {
                    throw IllegalArgumentException("Argument \"openingMedia\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"openingMedia\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return OpeningFragmentArgs(__openingMedia)
        }

        @JvmStatic
        @SuppressWarnings("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OpeningFragmentArgs {
            val __openingMedia : OpeningMedia?
            if (savedStateHandle.contains("openingMedia")) {
                if (Parcelable::class.java.isAssignableFrom(OpeningMedia::class.java) ||
                    Serializable::class.java.isAssignableFrom(OpeningMedia::class.java)) {
                    // No class loader is set on this path. The value comes from the handle's
                    // generic get, and the null and missing checks mirror fromBundle.
                    __openingMedia = savedStateHandle.get("openingMedia")
                } else {
                    throw UnsupportedOperationException(
                        OpeningMedia::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__openingMedia == null) {
                    throw IllegalArgumentException("Argument \"openingMedia\" is marked as non-null but" +
                            " was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"openingMedia\" is missing" +
                        " and does not have an android:defaultValue")
            }
            return OpeningFragmentArgs(__openingMedia)
        }
    }
}
