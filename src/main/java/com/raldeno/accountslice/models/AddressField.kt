package com.raldeno.accountslice.models

/**
 * When emptyMsg is not passed, it takes the same text as errorMsg.
 */
class AddressField(
    val viewType: ViewElement,
    val inputType: InputType? = null,
    val regex: RegexPattern? = null,
    val errorMsg: String? = null,
    val title: String? = null,
    val optional: Boolean = false,
    val acceptLanguage: AcceptLanguage? = null,
    val emptyMsg: String? = errorMsg,
    val contentDescription: String? = null
)
