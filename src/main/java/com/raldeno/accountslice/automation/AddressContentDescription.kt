/*
 * Holds address-screen element keys as enum constants, each exposing its own name in lowercase as
 * the ContentDescriptionAble value, so renaming a constant also changes the key it yields.
 */
package com.raldeno.accountslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class AddressContentDescription : ContentDescriptionAble {

    BTN_ADD,
    BTN_ADD_NEW,
    BTN_SAVE,
    BTN_DELETE,

    ET_ADDRESS_ONE,
    ET_ADDRESS_TWO,
    ET_ADDRESS_THREE,
    ET_CITY,
    ET_NAME,
    ET_PHONE,
    ET_POSTAL_CODE,
    ET_PROVINCE,
    ET_STATE,
    ET_SURNAME,
    ET_TIN,

    IV_REMOVE,

    PAGE_ADDRESS_LIST,
    PAGE_ADDRESS_DETAIL,

    SW_TOGGLE,

    TV_ADD_MORE_ADDRESS,
    TV_ADDRESS,
    TV_COUNTRY_NAME,
    TV_DEFAULT_BILLING_ADDRESS,
    TV_DEFAULT_BILLING_TOGGLE_TITLE,
    TV_DEFAULT_SHIPPING_ADDRESS,
    TV_DEFAULT_SHIPPING_AND_BILLING_ADDRESS,
    TV_DEFAULT_SHIPPING_TOGGLE_TITLE,
    TV_EMPTY_TITLE,
    TV_EMPTY_SUBTITLE,
    TV_MODIFY,
    TV_NAME,
    TV_PHONE,
    TV_PHONE_COUNTRY_CODE,
    TV_ADDRESS_PAGE_TITLE;

    /**
     * Derived once per constant from name, for example TV_PHONE_COUNTRY_CODE becomes
     * tv_phone_country_code; enum names are unique, so no two keys collide.
     */
    override val value: String = name.lowercase()
}
