/*
 * Describes the navigation actions that leave the task center. Each nested type pairs an action id
 * with a Bundle of its arguments. The private constructor means the outer class is never
 * instantiated and only groups the three action types. Each arguments property is a getter, so
 * every read builds a new Bundle.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raldeno.loyaltyslice.R
import java.io.Serializable

class TaskCenterFragmentDirections private constructor() {
  data class ActionTaskCenterToClaim(
    val params: ClaimingRewardParameter
  ) : NavDirections {
    override val actionId: Int = R.id.action_task_center_to_claim

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The value is stored under "params" as Parcelable if ClaimingRewardParameter implements
        // Parcelable, otherwise as Serializable. If it is neither, reading arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(ClaimingRewardParameter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionTaskCenterToDetail(
    val content: TaskCenterDetailParameter
  ) : NavDirections {
    override val actionId: Int = R.id.action_task_center_to_detail

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // "content" is the key that TaskCenterDetailFragmentArgs reads, so renaming it on either
        // side leaves the detail screen without its required argument.
        if (Parcelable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
          result.putParcelable("content", this.content as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TaskCenterDetailParameter::class.java)) {
          result.putSerializable("content", this.content as Serializable)
        } else {
          throw UnsupportedOperationException(TaskCenterDetailParameter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionTaskCenterToReward(
    val link: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_task_center_to_reward

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null link is stored as a null string under "link", not left out of the Bundle.
        result.putString("link", this.link)
        return result
      }
  }

  companion object
}
