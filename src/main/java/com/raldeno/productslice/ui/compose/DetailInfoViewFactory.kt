/*
 * Inflates the detail info layout with no parent and returns its root LinearLayout for
 * DetailInfoBinder to fill.
 */
package com.raldeno.productslice.ui.compose

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.raldeno.productslice.databinding.ListItemDetailInfoBinding

internal object DetailInfoViewFactory : (Context) -> LinearLayout {
    override fun invoke(context: Context): LinearLayout {
        return ListItemDetailInfoBinding.inflate(LayoutInflater.from(context)).root
    }
}
