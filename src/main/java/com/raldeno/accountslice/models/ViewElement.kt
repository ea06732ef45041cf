/*
 * Identifies the fields and controls of an address form, such as name, phone, address lines and
 * default flags.
 */
package com.raldeno.accountslice.models

enum class ViewElement {
    REGION,
    NAME,
    FIST_NAME,
    LAST_NAME,
    PHONE_CODE,
    PHONE,
    STATE_AND_CITY,
    STATE, CITY,
    ADDRESS_DETAIL,
    ADDRESS_LINE1,
    ADDRESS_LINE2,
    ADDRESS_LINE3,
    POSTAL_CODE,
    TIN,
    DEFAULT_SHIPPING,
    DEFAULT_BILLING,
    DELETE
}
