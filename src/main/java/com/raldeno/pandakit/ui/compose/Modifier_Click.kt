/*
 * Provides composed modifiers for debounced clicks, debounced toggles and position-aware double
 * taps. Each debounce modifier remembers a timestamp per call site and forwards an event only when
 * at least debounceTime milliseconds have passed since the last forwarded one, then hands the
 * wrapped callback to clickNoIndication or toggleable. doubleClick installs a tap detector once
 * and calls the newest callback with the tap offset.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import com.raldeno.appkit.ui.utils.clickNoIndication

/**
 * Debounced clickable
 * @param debounceTime, default is 400ms
 */
@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.debounceClickable(
    debounceTime: Long = 400L,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier =
    composed {
        // Starting at 0 lets the first click through, since the current epoch time far exceeds any
        // usual debounceTime.
        var lastClickTime by remember { mutableStateOf(0L) }
        val onDebounceClick: () -> Unit = {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= debounceTime) {
                // Only accepted clicks move the timestamp: with 400 ms, clicks at 1000, 1300 and
                // 1400 fire, drop, then fire.
                lastClickTime = currentTime
                onClick()
            }
        }
        clickNoIndication(enabled = enabled, onClick = onDebounceClick)
    }

@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.debounceToggleable(
    value: Boolean,
    debounceTime: Long = 200L,
    onValueChange: (Boolean) -> Unit
): Modifier =
    composed {
        var lastToggleTime by remember { mutableStateOf(0L) }
        val onDebounceValueChange: (Boolean) -> Unit = { newValue ->
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastToggleTime >= debounceTime) {
                lastToggleTime = currentTime
                onValueChange(newValue)
            }
        }

        toggleable(
            value = value,
            onValueChange = onDebounceValueChange
        )
    }

/**
 * Double click with position oriented callback
 */
@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.doubleClick(
    onDoubleClick: (position: Offset) -> Unit,
) = composed {
    // The Unit-keyed detector below is not restarted on recomposition, so it must read the newest
    // lambda through this state.
    val currentOnDoubleClick by rememberUpdatedState(onDoubleClick)
    pointerInput(Unit) {
        detectTapGestures(
            onDoubleTap = {
                currentOnDoubleClick.invoke(it)
            }
        )
    }
}
