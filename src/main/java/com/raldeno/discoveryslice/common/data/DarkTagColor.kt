/*
 * Dark-mode tag palette: a fill1 background, with text3 for both the flag and the text.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.text3

class DarkTagColor : DetailTagColor(
    bgColor = fill1,
    flagColor = text3,
    textColor = text3,
)
