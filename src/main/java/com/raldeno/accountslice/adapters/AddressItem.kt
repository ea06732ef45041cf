/*
 * Models the rows of an address list as a closed set: a policy header, one row per address, and a
 * header for unavailable addresses. Each row exposes a key; the two headers use fixed strings and
 * address rows use the address id.
 */
package com.raldeno.accountslice.adapters

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address

sealed class AddressItem {
    open val key: String? = null

    data class Header(val policy: CharSequence) : AddressItem() {
        override val key: String
            get() = "ADDRESS_ITEM_HEADER"
    }

    /**
     * colors is computed once at construction and is not a constructor property, so it takes no
     * part in the data class equals or hashCode.
     */
    data class Content(
        val address: Address,
        val isSelectable: Boolean = true
    ) : AddressItem() {
        // Unselectable addresses use the muted text color for both lines
        val colors: Pair<Int, Int> = if (isSelectable) {
            Pair(colorInt(R.color.text1), colorInt(R.color.text2))
        } else {
            val text4 = colorInt(R.color.text4)
            Pair(text4, text4)
        }

        override val key: String?
            get() = address.id
    }

    object UnavailableAddressHeader : AddressItem() {
        override val key: String
            get() = "UNAVAILABLE_ADDRESS_HEADER"

        /**
         * Resolved when the object is first initialized and kept from then on.
         */
        val title: String =
            localizedString(R.string.account_return_process_address_listing_unavailable_tips)
    }
}
