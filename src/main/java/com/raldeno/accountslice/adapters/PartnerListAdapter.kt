/*
 * Shows a partner list of section headers and merchant rows in one RecyclerView, and opens a
 * merchant's detail screen when its row is tapped. Each item type has a provider that claims items
 * by runtime type and inflates its own binding, and a view holder that fills that binding. Both
 * providers are registered when the adapter is built. List updates go through a shared diff
 * callback that matches items by reference and compares contents with equals.
 */
package com.raldeno.accountslice.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.ItemPartnerHeaderBinding
import com.raldeno.accountslice.databinding.ItemPartnerMerchantBinding
import com.raldeno.accountslice.fragments.setting.MerchantDetailFragmentArgs
import com.raldeno.accountslice.models.MerchantDetailModel
import com.raldeno.accountslice.models.PartnerBase
import com.raldeno.accountslice.models.PartnerItem
import com.raldeno.accountslice.models.PartnerTitle
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load

internal class PartnerListAdapter : BaseListAdapter<PartnerBase>(diffCallbacks)
{
    init
    {
        // Registered in the constructor, so both item types are handled before any list is
        // submitted.
        registerViewHolderProvider(HeaderProvider())
        registerViewHolderProvider(ItemProvider())
    }

    inner class HeaderViewHolder(val binding: ItemPartnerHeaderBinding) : BaseViewHolder<PartnerTitle>(binding.root)
    {
        override fun bindItem(itemView: View, item: PartnerTitle?, position: Int)
        {
            // A null item leaves the previously bound title in place on a recycled view.
            item?.run {
                binding.title.text = desc
            }
        }
    }

    inner class HeaderProvider : ViewHolderProvider<PartnerTitle>
    {
        override fun isItemBoundToView(item: Any?): Boolean = item is PartnerTitle
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<PartnerTitle> = HeaderViewHolder(ItemPartnerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ItemViewHolder(val binding: ItemPartnerMerchantBinding) : BaseViewHolder<PartnerItem>(binding.root)
    {
        override fun bindItem(itemView: View, item: PartnerItem?, position: Int)
        {
            item?.run {
                binding.boutiqueName.setText(item.merchantName)
                binding.boutiqueLocation.setText(item.location)
                binding.ivBoutique.load(item.imageUrl)

                // The listener is replaced on every bind, so a recycled row navigates with the
                // merchant it now shows. The args carry the item's name, location, image URL and
                // desc into the detail screen's bundle.
                binding.layout.setOnClickListener {
                    val args = MerchantDetailFragmentArgs(MerchantDetailModel(merchantName, location, imageUrl, desc))
                    itemView.navigator.navigate(R.id.merchantDetailFragment, args = args.toBundle())
                }
            }
        }
    }

    inner class ItemProvider : ViewHolderProvider<PartnerItem>
    {
        override fun isItemBoundToView(item: Any?): Boolean = item is PartnerItem
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<PartnerItem> = ItemViewHolder(ItemPartnerMerchantBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    companion object
    {
        private val diffCallbacks = object : DiffUtil.ItemCallback<PartnerBase>()
        {
            // Items are matched by identity, not equality. An equal but newly created item counts
            // as a different item, so DiffUtil removes and reinserts it instead of rebinding it in
            // place.
            override fun areItemsTheSame(oldItem: PartnerBase, newItem: PartnerBase): Boolean = oldItem === newItem
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: PartnerBase, newItem: PartnerBase): Boolean = oldItem == newItem
        }
    }
}
