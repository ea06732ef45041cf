/*
 * Light error page colors, mapping fillBg, fill3, text1 and fill1 to background, tint, text and
 * line.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text1

class LightErrorPageColor : ErrorPageColor(fillBg, fill3, text1, fill1)
