/*
 * Binds a section whose whole view is a nested RecyclerView. The model supplies the layout
 * manager, items, horizontal padding and decorations, and the adapter is kept while the section
 * index stays the same.
 */
package com.raldeno.campaign.billboard.common.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.TitleRvItem
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

internal class TitleListViewHolder(
    sectionIndex: Int?,
    private val recyclerView: RecyclerView,
    actions: ItemListingActions,
    private val wishlistVm: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>,
) : ItemListingViewHolder<TitleRvItem>(sectionIndex, recyclerView, actions) {

    /**
     * Section index the current adapter was created for; it stays null until the first bind.
     */
    private var adapterIndex: Int? = null

    override fun bindView(uiModel: TitleRvItem) {

        recyclerView.tag = uiModel.title

        // A fresh layout manager from the model replaces the previous one on every bind.
        recyclerView.layoutManager = uiModel.createLayoutManager(recyclerView.context)
        val index = sectionIndex ?: bindingAdapterPosition
        // An existing adapter is kept across rebinds at the same index; one is created when the index changes.
        recyclerView.adapter = recyclerView.adapter?.takeIf { adapterIndex == index }
            ?: ItemListingAdapter(index, actions, wishlistVm, promoStyleFlow).also { adapterIndex = index }
        (recyclerView.adapter as? ItemListingAdapter)?.submitList(uiModel.items)
        recyclerView.setPadding(
            uiModel.paddingHorizontal,
            0,
            uiModel.paddingHorizontal,
            0
        )
        // Clearing first keeps decorations from piling up across rebinds, so only the model's list
        // remains.
        recyclerView.clearDecorations()
        uiModel.decorations.forEach(recyclerView::addItemDecoration)
    }
}
