/*
 * Sealed base for loyalty center holders, whose bind does nothing until a subclass overrides it.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.models.AccessUIModel

sealed class LoyaltyCenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(uiModel: AccessUIModel, position: Int) = Unit
}
