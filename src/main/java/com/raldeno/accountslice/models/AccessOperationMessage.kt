/*
 * Shared contract for message cards: text, deeplink, icon resource, title and call-to-action
 * label.
 */
package com.raldeno.accountslice.models

interface AccessOperationMessage {
    val message: String?
    val deeplink: String?
    val iconResId: Int
    val title: String
    val seeMoreText: String
}
