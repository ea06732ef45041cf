package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsShoppingNoticeKt {
    /**
     * Holds the empty notice once. It gives no height in the column.
     */
    @JvmField
    var lambda1: @Composable ColumnScope.() -> Unit = ShoppingNoticeEmptyNotice.emptyNotice

    fun getLambda1(): @Composable ColumnScope.() -> Unit = lambda1
}
