/*
 * Carries one non-null SubscriptionType between screens as a navigation argument, writing it to
 * and reading it from a Bundle or a SavedStateHandle under the key "subscriptionType". toBundle
 * checks at runtime whether the SubscriptionType class implements Parcelable or Serializable and
 * stores the value through the matching Bundle call. The two factory methods read the same key
 * back and throw on a missing key, a null value, or a type that implements neither interface. That
 * key string must stay identical across all three methods.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.pandakit.repos.SubscriptionType
import java.io.Serializable

data class SubscriptionChannelFragmentArgs(
    val subscriptionType: SubscriptionType
) : NavArgs {
    /**
     * Silences the warning on the casts below, which only run after the isAssignableFrom checks
     * confirm the interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SubscriptionType::class.java)) {
            result.putParcelable("subscriptionType", this.subscriptionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubscriptionType::class.java)) {
            result.putSerializable("subscriptionType", this.subscriptionType as Serializable)
        } else {
            throw UnsupportedOperationException(SubscriptionType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionChannelFragmentArgs {
            // Uses this class's loader so the bundle can unmarshal the app's own SubscriptionType
            // class.
            bundle.classLoader = SubscriptionChannelFragmentArgs::class.java.classLoader
            val __subscriptionType : SubscriptionType?
            if (bundle.containsKey("subscriptionType")) {
                if (Parcelable::class.java.isAssignableFrom(SubscriptionType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubscriptionType::class.java)) {
                    // The key can exist but hold null; that is rejected below because the
                    // constructor parameter is non-null.
                    __subscriptionType = bundle.get("subscriptionType") as SubscriptionType?
                    if (__subscriptionType == null) {
                        throw IllegalArgumentException("Argument \"subscriptionType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SubscriptionType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // No default value exists, so a bundle without the key cannot produce the
                // arguments.
                throw IllegalArgumentException("Required argument \"subscriptionType\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionChannelFragmentArgs(__subscriptionType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SubscriptionChannelFragmentArgs {
            val __subscriptionType : SubscriptionType?
            if (savedStateHandle.contains("subscriptionType")) {
                if (Parcelable::class.java.isAssignableFrom(SubscriptionType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubscriptionType::class.java)) {
                    // Same rules as fromBundle, but the value comes from the saved state instead
                    // of a Bundle.
                    __subscriptionType = savedStateHandle.get<SubscriptionType?>("subscriptionType")
                    if (__subscriptionType == null) {
                        throw IllegalArgumentException("Argument \"subscriptionType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SubscriptionType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subscriptionType\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionChannelFragmentArgs(__subscriptionType)
        }
    }
}
