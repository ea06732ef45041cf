/*
 * Carries the one required content argument of the detail fragment, moving it between a Bundle or
 * SavedStateHandle and a typed object. toBundle writes it under the "content" key, and fromBundle
 * and fromSavedStateHandle read that same key back, so the key string must match in all three
 * places. Reading throws IllegalArgumentException when the key is absent or holds null.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class TaskCenterDetailFragmentArgs(
    val content: TaskCenterDetailParameter,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs against the declared class, not the value, and Parcelable is tried first.
        // Because TaskCenterDetailParameter is Parcelable, the value is stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
            result.putParcelable("content", this.content as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
            result.putSerializable("content", this.content as Serializable)
        } else {
            throw UnsupportedOperationException(
                TaskCenterDetailParameter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskCenterDetailFragmentArgs {
            // The Bundle's class loader is set before the read so the Bundle can unparcel the
            // custom Parcelable type using this class's loader.
            bundle.classLoader =
                TaskCenterDetailFragmentArgs::class.java.classLoader
            val __content: TaskCenterDetailParameter?
            if (bundle.containsKey("content")) {
                // This is the same class-level check as in toBundle, so reading accepts exactly
                // the types that writing can store.
                if (Parcelable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)
                ) {
                    __content =
                        bundle.get("content") as TaskCenterDetailParameter?
                } else {
                    throw UnsupportedOperationException(
                        TaskCenterDetailParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected separately from a missing key.
                // Both cases throw IllegalArgumentException, each with its own message.
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            return TaskCenterDetailFragmentArgs(__content)
        }

        @JvmStatic
        fun fromSavedStateHandle(
            savedStateHandle: SavedStateHandle
        ): TaskCenterDetailFragmentArgs {
            val __content: TaskCenterDetailParameter?
            if (savedStateHandle.contains("content")) {
                if (Parcelable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)
                ) {
                    // The handle's get returns the stored value typed as
                    // TaskCenterDetailParameter, and no class loader is set on this path.
                    __content = savedStateHandle["content"]
                } else {
                    throw UnsupportedOperationException(
                        TaskCenterDetailParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            return TaskCenterDetailFragmentArgs(__content)
        }
    }
}
