package com.raldeno.campaign.dynamiclandingpage.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel

/**
 * Base holder for landing-page rows; the default bind does nothing.
 */
abstract class DynamicLandingPageVH(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Item view holders override this function and read the model they need from [item].
     */
    open fun bind(item: DynamicLandingPageUIModel?) {

    }
}
