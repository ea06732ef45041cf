/*
 * Builds the navigation action from the reward screen to the detail screen, carrying a
 * TaskCenterDetailParameter under the "content" key. The outer class has a private constructor and
 * is not meant to be instantiated.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raldeno.loyaltyslice.R
import java.io.Serializable

class TaskRewardFragmentDirections private constructor() {
    data class ActionRewardToDetail(
        val content: TaskCenterDetailParameter
    ) : NavDirections {
        override val actionId: Int = R.id.action_reward_to_detail

        /**
         * The bundle is rebuilt on each access to arguments.
         */
        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // The check runs on the parameter's class, not on the instance. Parcelable wins
                // over Serializable, and if the class is neither, reading arguments throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
                    result.putParcelable("content", this.content as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
                    result.putSerializable("content", this.content as Serializable)
                } else {
                    throw UnsupportedOperationException(TaskCenterDetailParameter::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object
}
