/*
 * Lists favourite-designer rows of two layouts through a ListAdapter diffed by
 * FavoriteDesignerDiffCallback. Each item's resId is used directly as its view type, and
 * onCreateViewHolder maps that layout id to its binding and holder. Binding dispatches on the
 * holder class. Only preference rows are given the page action.
 */
package com.raldeno.accountslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.databinding.ItemPreferenceBrandBinding
import com.raldeno.accountslice.databinding.ItemRecommendationBrandBinding
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.viewmodels.FavoriteDesignerPageAction

class FavoriteDesignerListAdapter(private val pageAction: FavoriteDesignerPageAction) :
    ListAdapter<FavoriteDesignerUIModel, RecyclerView.ViewHolder>(FavoriteDesignerDiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The view type is the item's layout resource id, so it must be item_preference_brand or
        // item_recommendation_brand, or holder creation throws.
        return item.resId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows from the view type, so each holder is bound with the item at
        // that same position.
        when (holder) {
            is PreferenceBrandVH -> holder.bind(getItem(position), pageAction)
            is RecommendationBrandVH -> holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_preference_brand -> {
                val binding = ItemPreferenceBrandBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PreferenceBrandVH(binding)
            }
            R.layout.item_recommendation_brand -> {
                val binding = ItemRecommendationBrandBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                RecommendationBrandVH(binding)
            }
            else -> throw IllegalStateException()
        }
    }
}
