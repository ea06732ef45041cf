/*
 * Builds the discount section of the filter list: a header and a three-column grid with one cell
 * per discount range. Each cell takes its title from getDiscountDescription and its state from
 * stateForDiscountValue, and the grid is rebuilt on each refresh. Tapping a cell selects or
 * unselects the range string built from that value's bounds.
 */
package com.raldeno.listingslice.filter.modules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterDiscountModule(
    delegate: FilterItemModuleDelegate,
    private val discountValues: List<Facet.Value>,
) : FilterItemModule(delegate) {

    private val headerModelLazy = lazy {
        FilterItemHeaderModel(
            facetType = Facet.Type.DISCOUNT,
            title = localizedString(
                R.string.listing_refineDiscount
            )
        )
    }

    private val headerModel by headerModelLazy

    private var gridsModel = createGridsModel()

    /**
     * Always returns both items; this section has no fold toggle.
     */
    override fun buildItems(): List<FilterItemUIModel> = listOf(
        headerModel,
        gridsModel
    )

    override fun refresh() {
        super.refresh()

        gridsModel = createGridsModel()
    }

    private fun createGridsModel(): FilterItemGridsModel {
        val type = Facet.Type.DISCOUNT
        // map keeps one-to-one order with discountValues, so a grid position can be looked up in
        // discountValues directly.
        val models = discountValues
            .map { facetValue ->
                FilterGridItemModel(
                    value = facetValue.value,
                    facetType = Facet.Type.DISCOUNT,
                    title = facetValue.getDiscountDescription(),
                    state = delegate.stateForDiscountValue(
                        facetValue
                    )
                )
            }

        return FilterItemGridsModel(
            id = null,
            facetType = type,
            items = models,
            spanCount = 3,
            itemClickListener = { _: RecyclerView, position: Int, view: View ->
                val discount = discountValues.getOrNull(position)
                    ?.getDiscountValue()
                    ?: return@FilterItemGridsModel

                if (view.isSelected) {
                    unSelect(
                        value = discount,
                        facetType = Facet.Type.DISCOUNT
                    )
                } else {
                    select(
                        value = discount,
                        facetType = Facet.Type.DISCOUNT
                    )
                }
            },
        )
    }
}
