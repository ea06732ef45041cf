/*
 * Gives a per-key selected index that survives leaving the composition, seeded from the shared
 * map's stored value for the key, or else the given default.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberSelectedIndexWithKey(key: String, index: Int = 0): MutableState<Int> {
    val scrollStateMap = LocalScrollPosition.current.scrollStateMap
    val scaffoldState = remember(key) {
        mutableStateOf(scrollStateMap[key]?.first ?: index)
    }
    // Save the selected index back into the shared map when leaving the composition
    DisposableEffect(key1 = key) {
        onDispose {
            // Only the first slot of the pair holds the index; the second is always written as 0.
            scrollStateMap[key] = Pair(scaffoldState.value, 0)
        }
    }
    return scaffoldState
}
