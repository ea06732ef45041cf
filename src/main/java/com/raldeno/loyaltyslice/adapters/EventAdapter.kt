/*
 * Shows the event cards of one event section, with EventVH as the owner that creates it and
 * submits its lists. ListAdapter diffs each submitted list of EventItemModel with
 * EventDiffCallback. onCreateViewHolder inflates one card binding per holder. onBindViewHolder
 * fills the image, title and subtitle and wires the click. The click reports to the
 * BottomSheetActions handed in by EventVH, then opens the item's link.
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
import com.raldeno.loyaltyslice.databinding.ItemLoyaltyCenterEventBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.EventItemModel
import com.raldeno.pandakit.utils.addedParametersIfNeeded

internal class EventAdapter(val actions: BottomSheetActions) :
    ListAdapter<EventItemModel, EventViewHolder>(
        EventDiffCallback
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(
            ItemLoyaltyCenterEventBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val binding = holder.binding
        val item = getItem(position)

        // Only the first item gets a leading margin
        (binding.root.layoutParams as? RecyclerView.LayoutParams)?.let {
            // Holders are recycled, so every other position must set the margin back to 0.
            // Otherwise a holder first bound at position 0 would keep the extra spacing wherever
            // it is reused.
            it.leftMargin = if (position == 0) dimen(R.dimen.spacing_M) else 0
        }

        // Only the first image's source is loaded. A null image, an empty image list or a missing
        // source all pass null to load.
        binding.ivEvent.load(item.image?.image?.firstOrNull()?.source)
        binding.tvEventTitle.text = item.title
        binding.tvEventSubtitle.text = item.subtitle

        binding.root.setOnClickListener {
            // An item without a contentURL does nothing on click: neither the callback nor
            // navigation runs. The position reported is the one captured at bind time, and it is
            // reported before the URI opens.
            item.contentURL?.let { contentURL ->
                actions.onEventItemClicked(item, position)
                Navigator.openUri(
                    Uri.parse(contentURL).addedParametersIfNeeded(title = item.title)
                )
            }
        }
    }
}
