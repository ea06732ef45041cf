package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsShoppingNoticeKt {
    /**
     * Wraps the empty notice once under a fixed key. It gives no height in the column.
     */
    @JvmField
    var lambda1: @Composable ColumnScope.() -> Unit = composableLambdaInstance(
        1843091258,
        false,
        ComposableSingletonsShoppingNoticeKt1.emptyNotice
    ) as @Composable ColumnScope.() -> Unit

    fun getLambda1(): @Composable ColumnScope.() -> Unit = lambda1
}
