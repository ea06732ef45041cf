/*
 * Shows a brand's goods in a plain list adapter with one view type. Every row is a single-goods
 * view holder, and list changes are diffed by the goods diff callback.
 */
package com.raldeno.accountslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.databinding.ItemPreferenceSingleGoodsBinding
import com.raldeno.accountslice.models.BrandItemUIModel

class PreferenceBrandGoodsAdapter : ListAdapter<BrandItemUIModel, RecyclerView.ViewHolder>(
    PreferenceBrandGoodsDiffCallback()
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PreferenceBrandSingleGoodsVH(
            ItemPreferenceSingleGoodsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is PreferenceBrandSingleGoodsVH -> holder.bind(getItem(position))
        }

    }
}
