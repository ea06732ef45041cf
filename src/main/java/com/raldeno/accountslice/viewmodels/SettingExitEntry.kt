/*
 * Declares eighteen constants with no properties or methods. Their declaration order sets each
 * ordinal, so inserting one shifts every ordinal after it.
 */
package com.raldeno.accountslice.viewmodels

enum class SettingExitEntry {
    INFORMATION,
    ADDRESS,
    FF_ID,
    MESSAGE_BOOK,
    RECOMMENDATION,
    USER_COMMENT,
    ABOUT_RALDENO,
    CONDITIONS,
    PRIVACY_POLICY_ABSTRACT,
    PRIVACY_POLICY,
    SENSITIVE_INFORMATION,
    PERSONAL_INFORMATION_COLLECTED,
    PERSONAL_INFORMATION_SHARING_DIRECTORY,
    THIRD_PARTY_SDK_DIRECTORY,
    FAQS_GUIDES,
    PARTNERS,
    QUALIFICATION,
    FEEDBACK
}
