package com.raldeno.appkit.ui.compose

import androidx.compose.ui.graphics.Color

/**
 * Some tokens share a value (Text1 and Fill1, Text3 and FillBg, TextRed and FillRed); changing one
 * leaves the other unchanged.
 */
val Text1 = Color(0xFF222222)
val Text2 = Color(0xFF949494)
val Text3 = Color(0xFFFFFFFF)
val Text4 = Color(0xFFBFBFBF)
val TextRed = Color(0xFFC41429)
val TextGold = Color(0xFF9C7D31)
val Fill1 = Color(0xFF222222)
val Fill2 = Color(0xFF727272)
val Fill3 = Color(0xFF949494)
val Fill4 = Color(0xFFBFBFBF)
val Fill5 = Color(0xFFE6E6E6)
val Fill6 = Color(0xFFF5F5F5)
val FillBg = Color(0xFFFFFFFF)
val FillRed = Color(0xFFC41429)
val FillGreen = Color(0xFF048273)
val FillGold = Color(0xFF9C7D31)
