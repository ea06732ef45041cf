package com.raldeno.appkit.ui.compose

import androidx.compose.ui.graphics.Color

/**
 * Some tokens share a value (text1 and fill1, text3 and fillBg, textRed and fillRed); changing one
 * leaves the other unchanged.
 */
val text1 = Color(0xFF222222)
val text2 = Color(0xFF949494)
val text3 = Color(0xFFFFFFFF)
val text4 = Color(0xFFBFBFBF)
val textRed = Color(0xFFC41429)
val textGold = Color(0xFF9C7D31)
val fill1 = Color(0xFF222222)
val fill2 = Color(0xFF727272)
val fill3 = Color(0xFF949494)
val fill4 = Color(0xFFBFBFBF)
val fill5 = Color(0xFFE6E6E6)
val fill6 = Color(0xFFF5F5F5)
val fillBg = Color(0xFFFFFFFF)
val fillRed = Color(0xFFC41429)
val fillGreen = Color(0xFF048273)
val fillGold = Color(0xFF9C7D31)
val fillPrimary = Color(0xFF222222)
