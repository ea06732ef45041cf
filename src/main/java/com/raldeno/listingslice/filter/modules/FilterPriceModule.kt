/*
 * Holds a mutable price range, edited in two text fields, and turns it into the search filter's
 * price range. items is filled from the price facet when the module is constructed, and each
 * keystroke in either field is parsed into it. When the input row loses focus, the range is
 * applied only if it differs from appliedPriceData, the copy taken at the last apply.
 * updateSearchFilter removes the price when both bounds are empty, removes it and shows an error
 * title when start exceeds end, and otherwise writes start..end. onPause empties both bounds, so
 * items built afterwards show blank fields.
 */
package com.raldeno.listingslice.filter.modules

import android.text.Editable
import android.text.TextWatcher
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult.Facet.Type.PRICE
import com.raldeno.appservice.search.SearchResult.Facet.Type.PRICE_TYPE
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemInputRangeModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.viewholders.FilterItemInputRangeViewHolder

/**
 * Filter module for price search filter.
 */
internal class FilterPriceModule(delegate: FilterItemModuleDelegate) :
    FilterItemModule(delegate) {

    private val items = delegate.getPriceData()
    /**
     * Kept as a separate copy because the watchers mutate items in place; sharing one instance
     * would make the focus-loss comparison always equal.
     */
    private var appliedPriceData = items.copy()

    override fun buildItems(): List<FilterItemUIModel> {
        return listOf(headerModel, createInputRangeModel())
    }

    override fun onPause() {
        super.onPause()

        // clear the entered price range
        items.start = null
        // appliedPriceData is not reset here, so if a range had been applied, the now-empty items
        // differ from it and the next focus loss removes the price from the filter.
        items.end = null
    }

    /**
     * The data class supplies equals and copy over start and end, which the focus-loss check
     * relies on; the string getters return null for an empty bound.
     */
    data class PriceData(var start: Int? = null, var end: Int? = null) {
        val startString: String? get() = start?.toString()
        val endString: String? get() = end?.toString()
    }

    private val headerModel by lazy {
        FilterItemHeaderModel(
            facetType = PRICE,
            title = localizedString(id = R.string.listing_priceFilterName)
        )
    }

    private val startOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // toPrice returns null for blank or whitespace-only text and throws on non-digit or
        // out-of-range text such as "12a"; the error is then shown as the title and the bound is
        // cleared instead of keeping its previous value.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                items.start = s.toPrice()
            } catch (exception: Exception) {
                delegate.setTitle(R.string.listing_errorNonDecimalDigits)
                items.start = null
            }
        }
    }
    private val endOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Parses the same way as the start field but writes to items.end.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                items.end = s.toPrice()
            } catch (exception: Exception) {
                delegate.setTitle(R.string.listing_errorNonDecimalDigits)
                items.end = null
            }
        }
    }

    /**
     * The texts are read from items when the model is built, so a rebuild shows the current
     * bounds; both watchers write back into that same items instance.
     */
    private fun createInputRangeModel(): FilterItemInputRangeModel {
        return FilterItemInputRangeModel(
            facetType = PRICE_TYPE,
            startHintTextId = R.string.listing_refinePriceRangeMin,
            startText = items.startString,
            startTextChangedListener = startOnTextChanged,
            endHintTextId = R.string.listing_refinePriceRangeMax,
            endText = items.endString,
            endTextChangedListener = endOnTextChanged,
            searchClickListener = object : FilterItemInputRangeViewHolder.SearchClickListener {
                override fun onFocusLost() {
                    // Example: applied (10, 50) and current (10, 80) differ, so 10..80 is sent and
                    // copied; an unchanged range sends nothing. appliedPriceData is updated
                    // whatever updateSearchFilter returns.
                    if (appliedPriceData != items) {
                        // try to apply the price range
                        updateSearchFilter()
                        appliedPriceData = items.copy()
                    }
                }
            }
        )
    }

    internal fun hasAnyPrice(): Boolean {
        return items.start != null || items.end != null
    }

    /**
     * A single open bound always counts as valid; only two bounds are compared, so 50 and 10 is
     * invalid, while 10 and 10 is valid.
     */
    internal fun isValidRange(): Boolean {
        return items.let {
            val start = it.start
            val end = it.end

            if (start != null && end != null) {
                start <= end
            } else {
                true
            }
        }
    }

    /**
     * Applies the current price range to the [SearchFilter], validating the range in the process.
     *
     * @return `true` if the range is valid, `false` otherwise.
     */
    internal fun updateSearchFilter(): Boolean {
        // reset price range, if both fields are empty
        if (items.start == null && items.end == null) {
            delegate.updateSearchFilter { it.withRemovedPrice() }
            return true
        }

        if (!isValidRange()) {
            // from > to, reset range and notify user
            delegate.updateSearchFilter { it.withRemovedPrice() }
            delegate.setTitle(R.string.listing_refinePriceInvalidRange)
            return false
        }

        // valid range, set filter
        val start: Int = items.start ?: 0
        val end: Int = items.end ?: 0
        delegate.updateSearchFilter { it.toBuilder().apply { priceRange = start..end }.build() }
        return true
    }
}
