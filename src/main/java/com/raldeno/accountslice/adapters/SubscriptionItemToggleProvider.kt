/*
 * Draws the toggle row of the subscription list and ties its switch to the stored
 * silentInAppNotification flag, kept inverted so that the switch shows on when notifications are
 * not silenced. On bind the switch reads the flag. On a user tap it writes the flag back and
 * reports the new state through reportToggle.
 */
package com.raldeno.accountslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.ItemInAppToggleBinding
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.pandakit.inappmessage.silentInAppNotification
import com.raldeno.pandakit.inappmessage.silentInAppNotification

class SubscriptionItemToggleProvider : ViewHolderProvider<SubscriptionItem> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<SubscriptionItem> =
        SubscriptionItemToggleHolder(
            ItemInAppToggleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )


    override fun isItemBoundToView(item: Any?): Boolean =
        (item as? SubscriptionItem)?.itemType == SubscriptionItem.CellType.TOGGLE

    class SubscriptionItemToggleHolder(private val binding: ItemInAppToggleBinding) :
        BaseViewHolder<SubscriptionItem>(binding.root) {

        // Hands the new switch state to the analytics aspect
        fun reportToggle(isChecked: Boolean) {
            onSubscriptionToggled(isChecked)
        }

        // Tracked by SubscriptionFragmentAspect.
        fun onSubscriptionToggled(isChecked: Boolean) {
        }

        override fun bindItem(view: View, item: SubscriptionItem?, position: Int) {
            super.bindItem(view, item, position)
            binding.inAppSwitch.thumbDrawable = drawable(R.drawable.thumb)
            binding.inAppSwitch.trackDrawable = drawable(R.drawable.track)
            // A stored true shows the switch off, a stored false shows it on, and no stored value
            // shows it on.
            binding.inAppSwitch.isChecked = KeyValueStore.silentInAppNotification?.let {
                !it
            } ?: true
            binding.inAppSwitch.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) {
                    KeyValueStore.silentInAppNotification = !isChecked
                    reportToggle(isChecked)
                }
            }
        }
    }
}
