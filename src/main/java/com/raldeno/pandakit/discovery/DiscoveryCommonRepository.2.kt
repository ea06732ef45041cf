package com.raldeno.pandakit.discovery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.raldeno.appservice.discovery.Reaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Reaction.isLiked() = this == Reaction.LIKE

// region Public APIs
@Composable
fun rememberLikedStateFlowForCode(likedFlow: Flow<Map<String, LikedState>>, code: String, initialState: LikedState): Flow<LikedState> {
    // Keyed on code only, so the mapped flow is built once per code instead of on every
    // recomposition.
    return remember(code) {
        likedFlow.map {
            // Codes absent from the map fall back to initialState.
            it.getOrDefault(code, initialState)
        }
    }
}
// endregion

internal fun Reaction.reverse() = if (this == Reaction.LIKE) Reaction.REVERT_LIKE else Reaction.LIKE

/**
 * true maps to LIKE, false to REVERT_LIKE.
 */
fun Boolean.toReaction(): Reaction {
    return if (this) {
        Reaction.LIKE
    } else {
        Reaction.REVERT_LIKE
    }
}
