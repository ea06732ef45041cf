/*
 * Holds the address book page record that AddressAspect fills in and sends, plus the fixed labels
 * it uses for view types, subtypes, checkout step and action values.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class AddressTrackingData : DataTrackable() {
    /**
     * Built on first access with the inherited uniqueViewId, so each new AddressTrackingData
     * starts a new record.
     */
    internal val addressBookPage: AddressBookPageView by lazy {
        AddressBookPageView(uniqueViewId = uniqueViewId)
    }

    /**
     * Moshi codegen generates the adapter AddressAspect uses to turn this record into a map; the
     * overridden properties are var so the aspect can change them in place, and the defaults
     * describe the account address list.
     */
    @JsonClass(generateAdapter = true)
    internal data class AddressBookPageView(
        override var viewType: String = ACCOUNT_ADDRESS,
        override var viewSubType: String? = ACCOUNT_ADDRESS_LIST,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var checkoutStep: String? = null,
        var checkoutOrderId: Int? = null
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

    companion object {
        const val UNDEFINED = ""
        const val ACCOUNT_ADDRESS = "Account Address"
        const val ACCOUNT_ADDRESS_LIST = "Account Address List"
        const val SHIPPING_ADDRESS = "Shipping Address"
        const val SHIPPING_ADDRESS_LIST = "Shipping Address List"
        const val ACCOUNT_ADD_ADDRESS = "Account Add Address"
        const val ACCOUNT_EDIT_ADDRESS = "Account Edit Address"
        const val SHIPPING_ADD_ADDRESS = "Shipping Add Address"
        const val SHIPPING_EDIT_ADDRESS = "Shipping Edit Address"
        const val SHIPPING = "Shipping"
        const val SELECT_ADDRESS_EXIT = "select address"
        const val VAL_CANCEL = "cancel"
        const val VAL_CONFIRM = "confirm"
    }
}
