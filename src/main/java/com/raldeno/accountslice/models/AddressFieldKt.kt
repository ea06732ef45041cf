/*
 * Describes an Address in two ways: as an ordered list of AddressField descriptors for the address
 * form of its country, and as display text built from its own values. generateAddressFields reads
 * only the country's two-letter code and picks one of six fixed lists, never the street, city or
 * flag values. addressDecString and addressDecContentDescription map the two default flags to a
 * visible label and its accessibility text using the same precedence. showAddress joins the
 * location parts into one comma-separated line through getAppendString. The form builder and
 * addressDecString resolve resource text through appConfig.context on each call, so that context
 * must be set before they are read.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AddressContentDescription
import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.address.Address

/**
 * Used in two places that must agree: getAppendString puts it after each non-empty part, and
 * showAddress trims exactly its length from the end. Because the trim reads
 * ADDRESS_SEPARATOR.length rather than a literal 2, changing the text (for example to " / ") keeps
 * the trailing trim correct without touching showAddress.
 */
private const val ADDRESS_SEPARATOR = ", "
/**
 * Returns an empty list when country is null, its alpha2Code is null, or the code is "". takeIf
 * turns "" into null, so run is skipped and the elvis supplies emptyList(). The match is exact and
 * case-sensitive, so "us" falls to the else branch, not the US one. Each call builds fresh
 * AddressField objects and looks up every string again. Each branch starts with REGION and ends
 * with DELETE. "CN" gives 9 fields, and is the only branch with DEFAULT_BILLING and a CHINESE
 * detail line. "HK" gives 8, with no postal code or city. "IT" gives 12 including TIN. "US" gives
 * 11 with a SELECT state, while else has an optional typed state.
 */
fun Address.generateAddressFields() = country?.alpha2Code?.takeIf { it.isNotEmpty() }?.run {
    when (this) {
        "CN" -> {
            // REGION required
            // NAME required
            // Phone required
            // Province & City required
            // Address required
            // Postal Code not required
            // Default Shipping and Default Billing optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_CN,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.STATE_AND_CITY,
                    inputType = InputType.SELECT,
                    regexPattern = RegexPattern.ADDRESS_GENERAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_province_and_city_empty_error),
                    placeHolder = appConfig.context
                        .getString(R.string.account_province_and_city_in_address_detail),
                    contentDesText = AddressContentDescription.ET_PROVINCE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_DETAIL,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_GENERAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_address_detail_chinese_detail_address_empty_error
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_chinese_detail_address),
                    acceptLanguage = AcceptLanguage.CHINESE,
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.POSTAL_CODE,
                    regexPattern = RegexPattern.POSTAL_CODE_CN,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_6_digits_postal_code),
                    placeHolder = appConfig.context.getString(R.string.account_postalCode),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_POSTAL_CODE.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_BILLING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_billing_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }

        "HK" -> {
            // REGION required
            // NAME required
            // Phone required
            // Address required
            // Default Shipping optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_GENERAL,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE1,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1_empty_error),
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE2,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_2),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_TWO.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE3,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_3),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_THREE.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }

        "MO" -> {
            // REGION required
            // NAME required
            // Phone required
            // Address required
            // Postal Code required
            // Default Shipping optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_GENERAL,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE1,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1_empty_error),
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE2,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_2),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_TWO.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE3,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_3),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_THREE.value
                ),
                AddressField(
                    viewElement = ViewElement.POSTAL_CODE,
                    regexPattern = RegexPattern.POSTAL_GENERAL,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_postal_code_empty_error),
                    placeHolder = appConfig.context.getString(R.string.account_postalCode),
                    contentDesText = AddressContentDescription.ET_POSTAL_CODE.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }

        "IT" -> {
            // REGION required
            // NAME required
            // Phone required
            // Address required
            // Postal Code required
            // City required
            // TIN required
            // Default Shipping optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_GENERAL,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE1,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1_empty_error),
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE2,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_2),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_TWO.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE3,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_3),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_THREE.value
                ),
                AddressField(
                    viewElement = ViewElement.CITY,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context.getString(R.string.account_administrativeArea),
                    contentDesText = AddressContentDescription.ET_CITY.value
                ),
                AddressField(
                    viewElement = ViewElement.STATE,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE_NULLABLE,
                    inputType = InputType.NORMAL,
                    isOptional = true,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_non_roman_characters),
                    placeHolder = appConfig.context.getString(R.string.account_state),
                    contentDesText = AddressContentDescription.ET_STATE.value
                ),
                AddressField(
                    viewElement = ViewElement.POSTAL_CODE,
                    regexPattern = RegexPattern.POSTAL_GENERAL,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_postal_code_empty_error),
                    placeHolder = appConfig.context.getString(R.string.account_postalCode),
                    contentDesText = AddressContentDescription.ET_POSTAL_CODE.value
                ),
                AddressField(
                    viewElement = ViewElement.TIN,
                    regexPattern = RegexPattern.TIN,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_tin_error),// TIN invalid
                    placeHolder = appConfig.context.getString(R.string.account_address_detail_tin),
                    contentDesText = AddressContentDescription.ET_TIN.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }

        "AU", "CA", "US" -> {
            // REGION required
            // NAME required
            // Phone required
            // Address required
            // Postal Code required
            // City required
            // State / Province required
            // Default Shipping optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_GENERAL,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE1,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1_empty_error),
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE2,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_2),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_TWO.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE3,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_3),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_THREE.value
                ),
                AddressField(
                    viewElement = ViewElement.CITY,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context.getString(R.string.account_administrativeArea),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_city_empty_error),
                    contentDesText = AddressContentDescription.ET_CITY.value
                ),
                AddressField(
                    viewElement = ViewElement.STATE,
                    inputType = InputType.SELECT,
                    regexPattern = RegexPattern.ADDRESS_GENERAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_address_detail_province_or_state_non_select_error
                    ),
                    placeHolder = appConfig.context.getString(R.string.account_state),
                    contentDesText = AddressContentDescription.ET_STATE.value
                ),
                AddressField(
                    viewElement = ViewElement.POSTAL_CODE,
                    regexPattern = RegexPattern.POSTAL_GENERAL,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_postal_code_empty_error),
                    placeHolder = appConfig.context.getString(R.string.account_postalCode),
                    contentDesText = AddressContentDescription.ET_POSTAL_CODE.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }

        else -> {
            // REGION required
            // NAME required
            // Phone required
            // Address required
            // Postal Code required
            // City required
            // State not required
            // Default Shipping optional
            listOf(
                AddressField(viewElement = ViewElement.REGION, inputType = InputType.SELECT),
                AddressField(
                    viewElement = ViewElement.NAME,
                    regexPattern = RegexPattern.NAME_GENERAL,
                    inputType = InputType.NORMAL
                ),
                AddressField(
                    viewElement = ViewElement.PHONE,
                    regexPattern = RegexPattern.PHONE_GENERAL,
                    inputType = InputType.NUMBER,
                    errorMsg = appConfig.context
                        .getString(R.string.account_error_phone_number_in_address_detail)
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE1,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_1_empty_error),
                    contentDesText = AddressContentDescription.ET_ADDRESS_ONE.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE2,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_2),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_TWO.value
                ),
                AddressField(
                    viewElement = ViewElement.ADDRESS_LINE3,
                    inputType = InputType.NORMAL,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_detail_english_detail_address_line_3),
                    isOptional = true,
                    contentDesText = AddressContentDescription.ET_ADDRESS_THREE.value
                ),
                AddressField(
                    viewElement = ViewElement.CITY,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context.getString(R.string.account_administrativeArea),
                    emptyErrorMsg = appConfig.context
                        .getString(R.string.account_address_detail_city_empty_error),
                    contentDesText = AddressContentDescription.ET_CITY.value
                ),
                AddressField(
                    viewElement = ViewElement.STATE,
                    regexPattern = RegexPattern.ADDRESS_NON_CHINESE_NULLABLE,
                    inputType = InputType.NORMAL,
                    isOptional = true,
                    errorMsg = appConfig.context.getString(
                        R.string.account_error_non_roman_characters
                    ),
                    placeHolder = appConfig.context.getString(R.string.account_state),
                    contentDesText = AddressContentDescription.ET_STATE.value
                ),
                AddressField(
                    viewElement = ViewElement.POSTAL_CODE,
                    regexPattern = RegexPattern.POSTAL_GENERAL,
                    inputType = InputType.NORMAL,
                    errorMsg = appConfig.context
                        .getString(R.string.account_address_detail_postal_code_empty_error),
                    placeHolder = appConfig.context.getString(R.string.account_postalCode),
                    contentDesText = AddressContentDescription.ET_POSTAL_CODE.value
                ),
                AddressField(
                    viewElement = ViewElement.DEFAULT_SHIPPING,
                    placeHolder = appConfig.context
                        .getString(R.string.account_address_form_shipping_set_default_toggle_title)
                ),
                AddressField(viewElement = ViewElement.DELETE)
            )
        }
    }
} ?: emptyList()

/**
 * Accessibility description for the default-status label. Shipping is tested first, so when both
 * flags are true the combined description wins over either single one. Each flag is compared with
 * == true, so a null Boolean counts the same as false. Examples: shipping true and billing null
 * gives TV_DEFAULT_SHIPPING_ADDRESS; shipping null and billing true gives
 * TV_DEFAULT_BILLING_ADDRESS; both false or null gives null rather than an empty string.
 */
val Address.addressDecContentDescription: String?
    get() = when {
        // This arm takes every case where shipping is the default, so billing has to be checked
        // inside it; putting the billing arm above it would make the combined case unreachable
        // when both are true.
        defaultShippingAddress == true -> {
            // Only reached with shipping already true, so true here means the address is the
            // default for both uses.
            if (defaultBillingAddress == true) {
                // Both flags true: one combined description instead of two separate ones.
                AddressContentDescription.TV_DEFAULT_SHIPPING_AND_BILLING_ADDRESS.value
            } else {
                // Shipping true with billing false or null.
                AddressContentDescription.TV_DEFAULT_SHIPPING_ADDRESS.value
            }
        }

        // Reached only when shipping is false or null, so this arm does not need to test shipping
        // again.
        defaultBillingAddress == true -> {
            // Billing is the only default, so the billing-only description is used.
            AddressContentDescription.TV_DEFAULT_BILLING_ADDRESS.value
        }

        else -> null
    }

/**
 * Visible text for the address's default status, read from string resources each time the property
 * is accessed. Its branch order must stay the same as addressDecContentDescription, so that the
 * label shown and the description given to accessibility services name the same state. For
 * example, shipping true and billing true yields account_address_default_billing_and_shipping here
 * and TV_DEFAULT_SHIPPING_AND_BILLING_ADDRESS there. With neither flag true, or both null, it
 * returns null rather than an empty string.
 */
val Address.addressDecString: String?
    get() = when {
        // Shipping is tested first so the combined text can be picked inside this arm before the
        // billing-only arm is ever considered.
        defaultShippingAddress == true -> {
            if (defaultBillingAddress == true) {
                // Both flags true: a single combined string instead of two labels.
                appConfig.context
                    .getString(R.string.account_address_default_billing_and_shipping)
            } else {
                // Shipping true with billing false or null.
                appConfig.context.getString(R.string.account_address_default_ship)
            }
        }

        // Reached only when shipping is not true; null flags fall through to the null result
        // below.
        defaultBillingAddress == true -> {
            // Billing is the only default here.
            appConfig.context.getString(R.string.account_address_default_billing)
        }

        else -> null
    }

/**
 * Turns one address part into either nothing or the part followed by ADDRESS_SEPARATOR, so
 * showAddress can chain parts without checking each one. Null and "" both give "", so a missing
 * part leaves no doubled separator. A part made only of spaces is not empty and is kept, e.g. " "
 * becomes " , ". Every non-empty result ends in the separator, which is what lets showAddress trim
 * a fixed length from the end.
 */
private fun String?.getAppendString(): String = if (this.isNullOrEmpty()) {
    ""
} else {
    "$this$ADDRESS_SEPARATOR"
}

val Address.showAddress: String
    get() = StringBuilder().apply {
        // Uses the country's display name, not its two-letter code. A null country or a null name
        // contributes nothing.
        append(country?.name.getAppendString())
        // State and city are objects here, so their name is taken. A null object is absorbed by ?.
        // before getAppendString sees it.
        append(state?.name.getAppendString())
        // City goes after state, so the summary reads from the widest area to the narrowest before
        // the street lines.
        append(city?.name.getAppendString())
        // The address lines are plain nullable strings, so each goes straight to getAppendString,
        // which accepts String?.
        append(addressLine1.getAppendString())
        append(addressLine2.getAppendString())
        // The trailing separator removed below comes from whichever non-empty part was appended
        // last, not necessarily from this one.
        append(addressLine3.getAppendString())
    }.toString().dropLast(ADDRESS_SEPARATOR.length)
