/*
 * Draws the topic rows of the subscription list. Each holder fills its title, description and
 * count texts from the row's SubscriptionType through getTitle, getDesc and getSubscribeDesc.
 */
package com.raldeno.accountslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.databinding.ItemSubscriptionBinding
import com.raldeno.accountslice.models.getDesc
import com.raldeno.accountslice.models.getSubscribeDesc
import com.raldeno.accountslice.models.getTitle
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider

class SubscriptionItemTopicProvider : ViewHolderProvider<SubscriptionItem> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<SubscriptionItem> {
        return SubscriptionItemTopicHolder(
            ItemSubscriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isItemBoundToView(item: Any?): Boolean =
        (item as? SubscriptionItem)?.itemType == SubscriptionItem.CellType.TOPIC

    class SubscriptionItemTopicHolder(private val binding: ItemSubscriptionBinding) :
        BaseViewHolder<SubscriptionItem>(binding.root) {
        override fun bindItem(view: View, item: SubscriptionItem?, position: Int) {
            super.bindItem(view, item, position)
            // A null item, or one of another cell type, returns before any view is touched.
            val type = if (item?.itemType == SubscriptionItem.CellType.TOPIC) {
                item.topic
            } else {
                return
            }

            // A TOPIC row without a topic sets no text, so the views keep whatever they showed
            // before.
            if (type != null) {
                binding.titleText.text = type.getTitle()
                binding.descText.text = type.getDesc()
                binding.countText.text = type.getSubscribeDesc()
            }
        }
    }

}
