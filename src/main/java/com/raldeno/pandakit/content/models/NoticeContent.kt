/*
 * Holds a notice's text and a free-form option map, and derives the page the notice targets by
 * matching the "page" option against the raw names of Page.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoticeContent(
    val noticeContent: String?,
    val displayOptions: Map<String, Any>?
) : BWCustomizable {

    // Resolved from the "page" display option, ignoring case.
    val page: Page? = run {
        displayOptions?.get("page")
            ?.let { it as? String }
            ?.let { page ->
                Page.values().firstOrNull { it.raw.equals(page, true) }
            }
    }

    enum class Page(val raw: String) {
        CHECKOUT("checkout"),
        ORDER_CONFIRMATION("orderConfirmation"),
        ORDER_LIST("orderList"),
        ORDER_DETAIL("orderDetail")
    }
}
