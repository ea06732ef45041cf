/*
 * Holds the app's shared spacing and icon sizes, its fonts, and the text styles built from them.
 * Font faces are grouped into families, and each family is merged with a weight and the default
 * color to make ready-to-use styles. Helpers add a font size or a line height to any style. The
 * size set and style set are chosen once, by language, on first read.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.R
import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.utils.LocaleUtil

val spacing_L = 48.dp
val spacing_M = 24.dp
val spacing_S_PLUS = 16.dp
val spacing_S = 12.dp
val spacing_XS_PLUS = 8.dp
val spacing_XS = 6.dp
val spacing_XXS = 4.dp
val spacing_XXXS = 2.dp

val icon_Size = 48.dp
val icon_Size_M = 40.dp
val icon_Size_S = 32.dp
val icon_Size_XS = 24.dp
val icon_Size_XXS = 16.dp


/**
 * Each face is tied to a weight, so a family can pick a face from the weight a style asks for.
 */
val notoSansBold = Font(R.font.noto_sans_bold, FontWeight.Bold)
val notoSansRegular = Font(R.font.noto_sans_regular, FontWeight.Normal)
val ffbBasisBold = Font(R.font.ffb_basis_bold, FontWeight.Bold)
val ffbBasisRegular = Font(R.font.ffb_basis_regular, FontWeight.Normal)

val nimbusSansBold = Font(R.font.nimbus_sans_bold, FontWeight.Bold)

val notoSansFontFamily = FontFamily(listOf(notoSansBold, notoSansRegular))
val ffbBasisFontFamily = FontFamily(listOf(ffbBasisBold, ffbBasisRegular))
/**
 * This family has only a bold face, so it is paired only with the bold weight below.
 */
val nimbusSansFontFamily = FontFamily(listOf(nimbusSansBold))

val defaultTextColorStyle = TextStyle(
    color = text1
)

val cnFontFamilyStyle = TextStyle(
    fontFamily = notoSansFontFamily
)

val enFontFamilyStyle = TextStyle(
    fontFamily = ffbBasisFontFamily
)

val nimbusFontFamilyStyle = TextStyle(
    fontFamily = nimbusSansFontFamily
)

val normalFontWeightStyle = TextStyle(
    fontWeight = FontWeight.Normal
)

val boldFontWeightStyle = TextStyle(
    fontWeight = FontWeight.Bold
)

/**
 * In a merge, fields set in the argument replace the receiver's and unset ones are kept. Here that
 * gives the Noto Sans family, Normal weight and color text1.
 */
val cnNormalStyle: TextStyle =
    cnFontFamilyStyle.merge(normalFontWeightStyle).merge(defaultTextColorStyle)

val cnBoldStyle: TextStyle =
    cnFontFamilyStyle.merge(boldFontWeightStyle).merge(defaultTextColorStyle)

val enNormalStyle: TextStyle =
    enFontFamilyStyle.merge(normalFontWeightStyle).merge(defaultTextColorStyle)

val enBoldStyle: TextStyle =
    enFontFamilyStyle.merge(boldFontWeightStyle).merge(defaultTextColorStyle)

val nimbusBoldStyle: TextStyle =
    nimbusFontFamilyStyle.merge(boldFontWeightStyle).merge(defaultTextColorStyle)

/**
 * For example, 14.sp.style is a style with only a 14sp size, ready to merge into one of the styles
 * above.
 */
val TextUnit.style: TextStyle
    get() = TextStyle(fontSize = this)

/**
 * Font padding is turned off so the line height alone sets the spacing. For example, a 14sp font
 * with a 20sp line height centres the text in the extra 6sp, and Trim.Both drops that space above
 * the first line and below the last.
 */
fun TextStyle.mergeLineHeightStyle(
    lineHeight: TextUnit,
    lineHeightStyle: LineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.Both
    )
): TextStyle =
    merge(
        TextStyle(
            lineHeight = lineHeight,
            platformStyle = PlatformTextStyle(
                includeFontPadding = false
            ),
            lineHeightStyle = lineHeightStyle,
        )
    )

/**
 * The lazy value is computed once. If AppKit is not initialized on first read, Chinese stays
 * selected for the rest of the process.
 */
private val isChineseLanguage by lazy {
    if (AppKit.isInitialized) {
        LocaleUtil.isChinese
    } else {
        // Falls back to Chinese (Noto Sans fonts) until AppKit is ready.
        true
    }
}

val fontSize: BaseFontSize by lazy {
    if (isChineseLanguage) {
        CnFontSize
    } else {
        EnFontSize
    }
}

/**
 * The C4 extension below returns this style's caption whatever Typography it is called on.
 */
val textStyle: BaseStyle by lazy {
    if (isChineseLanguage) {
        CnStyle
    } else {
        EnStyle
    }
}

/**
 * The app's caption style, read from the theme's typography (`MaterialTheme.typography.C4`).
 */
val androidx.compose.material.Typography.C4: TextStyle
    get() = textStyle.caption
