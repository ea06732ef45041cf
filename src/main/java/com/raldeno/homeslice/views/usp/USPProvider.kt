package com.raldeno.homeslice.views.usp

import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.homeslice.models.USPWidget
import kotlinx.coroutines.flow.StateFlow

/**
 * The USP row of the home list; its text and icons take the campaign colour when there is one.
 */
class USPProvider(private val vibeColor: StateFlow<Color?>) : ViewHolderProvider<USPWidget> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<USPWidget> =
        USPViewHolder(ComposeView(parent.context), vibeColor)

    override fun isItemBoundToView(item: Any?): Boolean = item is USPWidget
}
