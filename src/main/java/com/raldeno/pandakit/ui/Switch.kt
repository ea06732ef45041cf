package com.raldeno.pandakit.ui

import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg

/**
 * The app's on/off switch: a dark track when on, a light one when off.
 */
@Composable
fun Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) {
    androidx.compose.material.Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = fillBg,
            checkedTrackColor = fill1,
            checkedTrackAlpha = 1f,
            uncheckedThumbColor = fillBg,
            uncheckedTrackColor = fill5,
            uncheckedTrackAlpha = 1f,
        )
    )
}
