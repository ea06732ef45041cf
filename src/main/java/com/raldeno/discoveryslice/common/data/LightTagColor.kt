/*
 * Light detail-tag palette: fill6 background, text2 "#" flag, text1 tag text.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2

class LightTagColor : DetailTagColor(
    bgColor = fill6,
    flagColor = text2,
    textColor = text1
)
