/*
 * Shows a list of TermsAndConditionsItem rows in a RecyclerView through the appkit
 * BaseListAdapter. The adapter registers one view holder provider when it is built. That provider
 * inflates each row binding, and its view holder writes the item's title into termsText. Every row
 * after the first gets a localized action string in front of the title. The diff callback compares
 * items by title alone.
 */
package com.raldeno.checkoutslice.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.TermsAndConditionsItemBinding
import com.raldeno.checkoutslice.models.TermsAndConditionsItem

class TermsAndConditionsAdapter : BaseListAdapter<TermsAndConditionsItem>(ItemDiffCallback()) {

    init {
        // Registered during construction, so the adapter can create rows for
        // TermsAndConditionsItem before any list is submitted.
        registerViewHolderProvider(ItemViewHolderProvider())
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<TermsAndConditionsItem>() {
        override fun areItemsTheSame(oldItem: TermsAndConditionsItem, newItem: TermsAndConditionsItem): Boolean {
            return oldItem.title == newItem.title
        }

        /**
         * Content equality uses the same title check as identity, so a change in any other
         * property while the title stays the same does not rebind the row.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: TermsAndConditionsItem, newItem: TermsAndConditionsItem): Boolean {
            return oldItem.title == newItem.title
        }
    }

    class ItemViewHolderProvider : ViewHolderProvider<TermsAndConditionsItem> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<TermsAndConditionsItem> {
            val binding = TermsAndConditionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemVH(binding)
        }

        /**
         * This provider claims any TermsAndConditionsItem; a null item or any other type returns
         * false.
         */
        override fun isItemBoundToView(item: Any?) = item is TermsAndConditionsItem

        class ItemVH(val binder: TermsAndConditionsItemBinding) : BaseViewHolder<TermsAndConditionsItem>(binder.root) {
            override fun bindItem(view: View, item: TermsAndConditionsItem?, position: Int) {
                super.bindItem(view, item, position)
                // Position 0 shows the bare title; for example, a title at position 2 is shown as
                // the localized action text joined directly to the title.
                binder.termsText.text = if (position == 0) item?.title
                else localizedString(R.string.checkout_payment_terms_action_view) + item?.title
            }
        }
    }
}
