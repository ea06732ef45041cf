/*
 * Models each row a return confirmation list can show as one case of a sealed class, so code that
 * renders the rows can branch over every case exhaustively.
 */
package com.raldeno.orderslice.models

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.utils.CountryFlagUtil

sealed class ReturnConfirmationItemUiState {
    data class Header(val items: List<OrderInfoRowUiState>) : ReturnConfirmationItemUiState()
    object Divider : ReturnConfirmationItemUiState()
    data class Merchant(val countryId: Int, val countryName: String) : ReturnConfirmationItemUiState() {
        /**
         * Body properties are computed once when the row is built and, lying outside the
         * constructor, are left out of equals, hashCode and copy.
         */
        val flagDrawable: Drawable? = CountryFlagUtil.getFlagDrawable(countryId)

        /**
         * The title resource is formatted with countryName as its argument.
         */
        val sectionTitle: String =
            R.string.order_return_confirmation_page_item_section_title.localizedString(countryName)
    }
    data class Product(val uiState: BoutiqueItemCellModel, val isDividerVisible: Boolean) : ReturnConfirmationItemUiState()
    data class ReturnExplain(@StringRes val titleRes: Int, val items: List<ReturnExplanationItemUiState>) : ReturnConfirmationItemUiState()
    object ContactUs : ReturnConfirmationItemUiState()
}
