/*
 * Renders a list of shipping items in which a Reminder banner and selectable Options can be mixed,
 * each subtype drawn by its own provider and view holder. Changes to the list are diffed by
 * ItemDiffCallback, which matches Options by serviceCode, and each row's look comes only from the
 * fields of the item it is bound to.
 */
package com.raldeno.checkoutslice.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.checkoutslice.databinding.ShippingItemOptionBinding
import com.raldeno.checkoutslice.databinding.ShippingItemReminderBinding
import com.raldeno.checkoutslice.models.ShippingItem

internal class ShippingOptionsAdapter : BaseListAdapter<ShippingItem>(ItemDiffCallback()) {

    /**
     * Each provider's isItemBoundToView accepts exactly one subtype, so no item type is claimed by
     * both providers.
     */
    init {
        registerViewHolderProvider(ReminderProvider())
        registerViewHolderProvider(OptionProvider())
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ShippingItem>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ShippingItem, newItem: ShippingItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Two Options match when their serviceCode agrees; any other pair, a Reminder against an
         * Option included, counts as the same item, after which DiffUtil compares their contents
         * with equals.
         */
        override fun areItemsTheSame(oldItem: ShippingItem, newItem: ShippingItem): Boolean {
            if (oldItem is ShippingItem.Option && newItem is ShippingItem.Option) {
                return oldItem.serviceCode == newItem.serviceCode
            }
            return true
        }
    }

    /*
     * View Holders
     */
    class ReminderProvider : ViewHolderProvider<ShippingItem.Reminder> {
        override fun isItemBoundToView(item: Any?) = item is ShippingItem.Reminder

        override fun createViewHolder(parent: ViewGroup) = ReminderVH(
            ShippingItemReminderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        class ReminderVH(val binding: ShippingItemReminderBinding) :
            BaseViewHolder<ShippingItem.Reminder>(binding.root) {
            override fun bindItem(view: View, item: ShippingItem.Reminder?, position: Int) {
                // A null item returns early and leaves the row showing whatever it was last bound
                // to.
                item ?: run {
                    return
                }

                // Banner text.
                binding.hintText.text =
                    HtmlCompat.fromHtml(item.bannerText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    class OptionProvider : ViewHolderProvider<ShippingItem.Option> {
        override fun isItemBoundToView(item: Any?) = item is ShippingItem.Option

        override fun createViewHolder(parent: ViewGroup) = OptionVH(
            ShippingItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        class OptionVH(val binding: ShippingItemOptionBinding) :
            BaseViewHolder<ShippingItem.Option>(binding.root) {
            override fun bindItem(view: View, item: ShippingItem.Option?, position: Int) {
                item ?: run {
                    return
                }
                // An unavailable row still gets its title, subtitle and radio state bound; only
                // its enabled flag follows availability.
                view.isEnabled = item.available
                binding.title.text = item.deliveryTypeLabel
                binding.subtitle.text = item.displayText
                // The radio button mirrors isSameServiceCode from the item itself, not any
                // selection held by the adapter.
                binding.radioButton.isChecked = item.isSameServiceCode
            }
        }
    }

}
