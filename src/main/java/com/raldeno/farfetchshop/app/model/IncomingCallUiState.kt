/*
 * Derives the text style and the mute control's icon and label for an incoming call from the mute
 * and playing flags. The default label is looked up when an instance is built without one.
 */
package com.raldeno.farfetchshop.app.model

import androidx.compose.ui.text.TextStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R

data class IncomingCallUiState(
    val isMute: Boolean = false,
    val isPlaying: Boolean = false,
    val label: String = localizedString(R.string.pandakit_star_phonecall_wait),
) {
    /**
     * Subtitle style while playing, body style otherwise.
     */
    val textStyle: TextStyle = if (isPlaying) {
        com.raldeno.appkit.ui.compose.textStyle.subtitle
    } else {
        com.raldeno.appkit.ui.compose.textStyle.body
    }

    /**
     * First is the drawable, second the string: muted gives the mute icon with the muted label,
     * unmuted gives the unmute icon with the mute label.
     */
    val iconAndLabelRes: Pair<Int, Int> = if (isMute) {
        R.drawable.ic_incoming_mute to R.string.pandakit_star_phonecall_muted
    } else {
        R.drawable.ic_incoming_unmute to R.string.pandakit_star_phonecall_mute
    }
}
