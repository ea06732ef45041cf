package com.raldeno.accountslice.models

/**
 * When emptyErrorMsg is not passed, it takes the same text as errorMsg.
 */
class AddressField(
    val viewElement: ViewElement,
    inputType: InputType? = null,
    regexPattern: RegexPattern? = null,
    errorMsg: String? = null,
    placeHolder: String? = null,
    val isOptional: Boolean = false,
    val acceptLanguage: AcceptLanguage? = null,
    emptyErrorMsg: String? = errorMsg,
    contentDesText: String? = null
) {
    val type = inputType
    val pattern = regexPattern
    val errorHint = errorMsg
    val hint = placeHolder
    val emptyErrorHint = emptyErrorMsg
    val contentDesc = contentDesText
}
