/*
 * Holds two shared composable lambdas for swipe-to-refresh. The first is the default indicator,
 * which forwards its state to DefaultRefreshIndicator. The second is sample content: a lazy list
 * of 100 text rows.
 */
package com.raldeno.appkit.ui.views.refresh

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSwipeRefreshKt {
    val defaultIndicator: @Composable (SwipeRefreshState) -> Unit =
        { state: SwipeRefreshState ->
            DefaultRefreshIndicator(state)
        }


    /**
     * This is declared on BoxWithConstraintsScope so it fits a slot that provides that scope. It
     * does not read the constraints.
     */
    val sampleListContent: @Composable BoxWithConstraintsScope.() -> Unit =
        {
            LazyColumn {
                // Labels run from item0 to item99. They are rebuilt on each composition because
                // the list is not remembered.
                items(List(100) { "item$it" }) { item ->
                    Column {
                        Text(
                            item,
                            Modifier.padding(6.dp)
                        )
                        // A divider follows every row, including the last one.
                        Divider()
                    }
                }
            }
        }

}
