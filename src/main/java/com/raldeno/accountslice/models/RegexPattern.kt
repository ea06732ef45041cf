package com.raldeno.accountslice.models

/**
 * The patterns the address form checks its fields against; each must match the whole input.
 */
enum class RegexPattern(val regex: String) {
    ADDRESS_GENERAL("(?s)^(?!\\s*$).{1,200}$"),
    ADDRESS_NON_CHINESE("^[\\x20-\\x7E\\u00C0-\\u024F]{1,200}$"),
    ADDRESS_NON_CHINESE_NULLABLE("^[\\x20-\\x7E\\u00C0-\\u024F]{0,200}$"),
    LEAST_CHINESE_CHAR("(?s).*[\\u4E00-\\u9FFF].*"),
    NAME_GENERAL("^(?!\\s*$).{1,40}$"),
    PHONE_CN("^1\\d{10}$"),
    PHONE_GENERAL("^\\d{4,15}$"),
    POSTAL_CODE_CN("^\\d{6}$"),
    POSTAL_GENERAL("^[A-Za-z0-9][A-Za-z0-9 -]{1,9}$"),
    TIN("^[A-Za-z0-9]{5,20}$")
}
