/*
 * Dark ErrorPageColor variant built from Color.Black followed by fillBg, text3 and fillBg.
 */
package com.raldeno.pandakit.uimodel

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text3

class DarkErrorPageColor : ErrorPageColor(
    Color.Black, fillBg, text3, fillBg
)
