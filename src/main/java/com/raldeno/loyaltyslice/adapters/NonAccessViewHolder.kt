/*
 * Base holder for the non-access list; it is sealed, so its subclasses sit in this package and
 * module, and its default bind does nothing.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.models.NonAccessModel

sealed class NonAccessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(
        uiModel: NonAccessModel,
        actions: NonAccessActions,
    ) {
        // No implementation is needed here
    }
}
