/*
 * Carries the single required TaskRewardData argument of the reward package popup and converts it
 * to and from a Bundle or SavedStateHandle under the key "params". toBundle stores it as
 * Parcelable when the type implements Parcelable, otherwise as Serializable, and throws if it is
 * neither. fromBundle and fromSavedStateHandle read it back with the same type check. They throw
 * IllegalArgumentException when the key is missing or holds null, so a built instance always has a
 * non-null value.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardData
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class RewardPackageClaimedPopupFragmentArgs(
    val params: TaskRewardData,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs at run time against the class, so Parcelable is chosen whenever a type
        // implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(TaskRewardData::class.java)) {
            result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TaskRewardData::class.java)) {
            result.putSerializable("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(
                TaskRewardData::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardPackageClaimedPopupFragmentArgs {
            // Set before reading so that unparceling the stored value uses this class's loader.
            bundle.classLoader = RewardPackageClaimedPopupFragmentArgs::class.java.classLoader
            val __params : TaskRewardData?
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(TaskRewardData::class.java) ||
                        Serializable::class.java.isAssignableFrom(TaskRewardData::class.java)) {
                    // The cast throws ClassCastException if a value of another type is stored
                    // under the key.
                    __params = bundle.get("params") as TaskRewardData?
                } else {
                    throw UnsupportedOperationException(
                        TaskRewardData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, only
                // with a different message.
                if (__params == null) {
                    throw IllegalArgumentException(
                            "Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return RewardPackageClaimedPopupFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RewardPackageClaimedPopupFragmentArgs {
            // Same checks and errors as fromBundle, but reading from a SavedStateHandle, which
            // needs no class loader setup.
            val __params : TaskRewardData?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(TaskRewardData::class.java) ||
                        Serializable::class.java.isAssignableFrom(TaskRewardData::class.java)) {
                    __params = savedStateHandle["params"]
                } else {
                    throw UnsupportedOperationException(
                        TaskRewardData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException(
                            "Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return RewardPackageClaimedPopupFragmentArgs(__params)
        }
    }
}
