/*
 * Holds the fragment's single navigation argument, "link", and builds it from a Bundle or a
 * SavedStateHandle, or turns it back into a Bundle. The key must be present in either source,
 * though its value may be null. A missing key throws IllegalArgumentException.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TaskRewardFragmentArgs(
    val link: String?
) : NavArgs {
    
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("link", this.link)
        return result
    }

    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskRewardFragmentArgs {
            // The class loader is set before reading, so values are unpacked with this class's
            // loader.
            bundle.setClassLoader(TaskRewardFragmentArgs::class.java.classLoader)
            val __link : String?
            if (bundle.containsKey("link")) {
                __link = bundle.getString("link")
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            return TaskRewardFragmentArgs(__link)
        }

        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TaskRewardFragmentArgs {
            val __link : String?
            if (savedStateHandle.contains("link")) {
                __link = savedStateHandle["link"]
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            return TaskRewardFragmentArgs(__link)
        }
    }
}
