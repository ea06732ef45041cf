/*
 * Binds partner items into a horizontal list, with ListAdapter and PartnerDiffCallback working out
 * the updates from each submitted list. Each row shows an icon, a title and a subtitle. A tap
 * first reports the item to BottomSheetActions and then opens its content URL through the
 * Navigator.
 */
package com.raldeno.loyaltyslice.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.load
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ItemLoyaltyCenterPartnerBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.PartnerItemModel
import com.raldeno.pandakit.utils.addedParametersIfNeeded

class PartnerAdapter(private val actions: BottomSheetActions) :
    ListAdapter<PartnerItemModel, PartnerViewHolder>(
        PartnerDiffCallback
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
        return PartnerViewHolder(
            ItemLoyaltyCenterPartnerBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
        holder.binding.run {
            val uiModel = getItem(position)
            (root.layoutParams as? RecyclerView.LayoutParams)?.apply {
                // Only the first item gets a leading margin; every other item is set back to zero
                // because recycled views keep earlier layout params.
                leftMargin = if (position == 0) dimen(R.dimen.spacing_M) else 0
            }
            // Loads the source of the first image in the icon; a null icon, null image list or
            // empty list passes null to load.
            ivPartner.load(uiModel.icon?.image?.firstOrNull()?.source)
            tvPartnerTitle.text = uiModel.title
            tvPartnerSubtitle.text = uiModel.subtitle
            root.setOnClickListener {
                // Items without contentURL ignore clicks. The callback runs before navigation with
                // the position captured at bind time.
                uiModel.contentURL?.also {
                    actions.onPartnerItemClicked(uiModel, position)
                    val uri = Uri.parse(it)
                    // The title is added to the parsed URI through addedParametersIfNeeded before
                    // the URI is opened.
                    Navigator.openUri(uri.addedParametersIfNeeded(title = uiModel.title))
                }
            }
        }
    }

}
