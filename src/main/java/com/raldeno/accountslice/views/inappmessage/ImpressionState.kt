/*
 * Groups the messages, list item info, current page and pager scrolling flag into one value with
 * data-class equality.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyListItemInfo
import com.raldeno.appservice.inappmsg.InAppMsgEntity

data class ImpressionState(
    val messages: List<InAppMsgEntity>,
    val listStateInfo: List<LazyListItemInfo>,
    val currentPage: Int,
    val isPagerScrolling: Boolean,
)
