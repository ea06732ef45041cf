/*
 * Builds Compose buttons in four styles: primary, secondary, tertiary and text. Each public button
 * passes its own ButtonType to the private RectangleButton, which takes colors from that type
 * according to the enabled flag and takes height, padding and text style from ButtonSize. Unless a
 * caller passes custom content, a button shows DefaultButtonContent: an optional icon, single-line
 * ellipsized text and, for TextButton only, an optional trailing icon. RectangleButton hands the
 * text style and content color down through composition locals, so any content inherits them. The
 * preview draws every style, enabled and disabled, at one size.
 */
package com.raldeno.appkit.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.R

/**
 * Rendered once for each value from ButtonPreviewProvider, so the same set of buttons can be
 * compared across sizes.
 */
@Preview
@Composable
fun ButtonPreview(@PreviewParameter(ButtonPreviewProvider::class) buttonSize: ButtonSize) {
    val iconId = R.drawable.ic_loading_success
    Column(
        modifier = Modifier.padding(spacing_S),
        verticalArrangement = Arrangement.spacedBy(spacing_XS),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "Button Style $buttonSize")
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            size = buttonSize,
            text = "Primary",
            icon = iconId,
            onClick = {}
        )
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            size = buttonSize,
            text = "Disabled Primary",
            icon = iconId,
            onClick = {}
        )
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            size = buttonSize,
            text = "Secondary",
            icon = iconId,
            onClick = {}
        )
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            size = buttonSize,
            text = "Disabled Secondary",
            icon = iconId,
            onClick = {}
        )
        TertiaryButton(
            modifier = Modifier.fillMaxWidth(),
            size = buttonSize,
            text = "Tertiary",
            onClick = {}
        )
        TertiaryButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            size = buttonSize,
            text = "Disabled Tertiary",
            icon = iconId,
            onClick = {}
        )
        // These calls leave out fillMaxWidth, so the text buttons are only as wide as their
        // content and are centered by the column's horizontal alignment.
        TextButton(
            size = buttonSize,
            text = "Text",
            leadingIcon = iconId,
            onClick = {}
        )
        TextButton(
            enabled = false,
            size = buttonSize,
            text = "Disabled Text",
            trailingIcon = iconId,
            onClick = {}
        )
    }
}

/**
 * Emits its icon, text and icon as siblings in the caller's layout, so it lays out horizontally
 * only inside a Row such as the one in RectangleButton. Icons get a null contentDescription, which
 * marks them as decorative, and Icon tints them from LocalContentColor.
 */
@Composable
fun DefaultButtonContent(
    text: String,
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int? = null,
    iconSize: Dp = 20.dp,
    iconSpacing: Dp = spacing_XS_PLUS
) {
    // Padding comes before size, so the gap sits outside the icon: a 20.dp icon with 8.dp spacing
    // takes 28.dp of width.
    leadingIcon?.let {
        Icon(
            painter = painterResource(leadingIcon),
            contentDescription = null,
            modifier = Modifier.padding(end = iconSpacing).size(iconSize)
        )
    }
    // One line with an ellipsis means a long label is cut off instead of wrapping, because the
    // button height is fixed by its size.
    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    trailingIcon?.let {
        Icon(
            painter = painterResource(trailingIcon),
            contentDescription = null,
            modifier = Modifier.padding(start = iconSpacing).size(iconSize)
        )
    }
}

/**
 * Passing custom content replaces the default lambda, and then text and icon are ignored. onClick
 * comes last so that it can be written as a trailing lambda.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.M,
    text: String = "",
    @DrawableRes icon: Int? = null,
    content: @Composable RowScope.() -> Unit = { DefaultButtonContent(text = text, leadingIcon = icon) },
    onClick: () -> Unit
) {
    // Positional arguments must follow RectangleButton's order: modifier, enabled, type, size,
    // onClick, content.
    RectangleButton(modifier, enabled, ButtonType.PRIMARY, size, onClick, content)
}

@Composable
private fun RectangleButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize = ButtonSize.M,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Remembered so that clickable and its indication keep the same interaction stream across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // borderColor can be null. That case is checked below and leaves the button without a border.
    val (backgroundColor, contentColor, borderColor) = if (enabled) {
        Triple(type.backgroundColor, type.contentColor, type.borderColor)
    } else {
        Triple(type.disabledBackgroundColor, type.disabledContentColor, type.disabledBorderColor)
    }

    val border = if (borderColor != null) BorderStroke(width = 1.dp, color = borderColor) else null
    // CornerRadius works in pixels, so 4.dp is converted with the current density (8px at density
    // 2.0). This matches the RoundedCornerShape(4.dp) used for the border and the background.
    val cornerRadius = with(LocalDensity.current) { 4.dp.toPx() }
    // Text buttons get no horizontal padding, so their label reaches the edges of the row. Their
    // height still comes from size.
    val horizontalPadding = if (type == ButtonType.TEXT_BUTTON) 0.dp else size.paddingHorizontal
    val modifierWithHeight = modifier.height(size.height)

    val modifierWithBorder = if (border != null) {
        modifierWithHeight.border(border = border, shape = RoundedCornerShape(4.dp))
    } else {
        modifierWithHeight
    }

    // clickable sits after background and before padding, so both the touch area and the
    // indication cover the whole button, padding included. The indication is remembered without
    // keys, so it keeps the color and radius from the first composition.
    Row(
        modifier = modifierWithBorder
            .background(color = backgroundColor, shape = RoundedCornerShape(4.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = remember { RectCornerIndication(CornerRadius(cornerRadius), type.indicationColor) },
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Setting the style color to Unspecified makes Text fall back to LocalContentColor.
        // Without this, a color inside size.textStyle would override the enabled or disabled
        // content color.
        CompositionLocalProvider(
            LocalTextStyle provides size.textStyle.copy(color = Color.Unspecified),
            LocalContentColor provides contentColor
        ) {
            // Runs in the Row's RowScope, so custom content can use row modifiers such as weight.
            content()
        }
    }
}

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.M,
    text: String = "",
    @DrawableRes icon: Int? = null,
    content: @Composable RowScope.() -> Unit = { DefaultButtonContent(text = text, leadingIcon = icon) },
    onClick: () -> Unit
) {
    // Identical to PrimaryButton apart from the ButtonType, which decides the colors, border and
    // indication.
    RectangleButton(modifier, enabled, ButtonType.SECONDARY, size, onClick, content)
}

@Composable
fun TertiaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.M,
    text: String = "",
    @DrawableRes icon: Int? = null,
    content: @Composable RowScope.() -> Unit = { DefaultButtonContent(text = text, leadingIcon = icon) },
    onClick: () -> Unit
) {
    // Same again with the TERTIARY type, which changes only colors, border and indication.
    RectangleButton(modifier, enabled, ButtonType.TERTIARY, size, onClick, content)
}

/**
 * Unlike the other buttons, this takes both a leading and a trailing icon. Size S uses
 * icon_Size_XXS icons; other sizes use 20.dp, with spacing_XS between icon and text.
 */
@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.M,
    text: String = "",
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int? = null,
    content: @Composable RowScope.() -> Unit = {
        DefaultButtonContent(
            text = text,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            iconSize = if (size == ButtonSize.S) icon_Size_XXS else 20.dp,
            iconSpacing = spacing_XS
        )
    },
    onClick: () -> Unit
) {
    // TEXT_BUTTON makes RectangleButton drop the horizontal padding. Colors, border and indication
    // still come from the type, and height from size.
    RectangleButton(modifier, enabled, ButtonType.TEXT_BUTTON, size, onClick, content)
}
