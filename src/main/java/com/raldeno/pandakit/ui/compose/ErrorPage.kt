/*
 * Draws an error state made of a warning icon, a message and one button, all colored from an
 * ErrorPageColor chosen by a dark-mode flag. ErrorPage adds fillMaxSize to the caller's modifier
 * and hands everything to ErrorView, which does all the drawing. The preview shows the page with
 * the default texts and an empty click handler. The button's click is the only callback passed
 * back out.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.pandakit.R
import com.raldeno.pandakit.uimodel.ErrorPageColor

/**
 * The message and button text defaults are read with stringResource during composition. The
 * caller's modifier is always extended with fillMaxSize before it reaches ErrorView.
 */
@Composable
fun ErrorPage(
    modifier: Modifier = Modifier,
    message: String = stringResource(id = R.string.appkit_error_retry),
    buttonText: String = stringResource(id = R.string.appkit_retry),
    darkMode: Boolean = false,
    alignment: Alignment = Alignment.Center,
    onClickBtn: () -> Unit
) = ErrorView(modifier.fillMaxSize(), message, buttonText, darkMode, alignment, onClickBtn)

@Preview
@Composable
fun ErrorPagePreview() = ErrorPage(message = stringResource(id = R.string.appkit_error_retry)) {}

/**
 * The modifier is used exactly as given, so the caller decides the view's size. The alignment
 * argument places the content block inside the background box.
 */
@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    message: String = stringResource(id = R.string.appkit_error_retry),
    buttonText: String = stringResource(id = R.string.appkit_retry),
    darkMode: Boolean = false,
    alignment: Alignment = Alignment.Center,
    onClickBtn: () -> Unit
) {
    // Every color used below comes from this one object, so darkMode alone decides the whole
    // palette.
    val errorPageColor = ErrorPageColor.fromDarkMode(isDarkMode = darkMode)
    Box(
        modifier = modifier
            .background(errorPageColor.bgColor)
            .pointerInput(Unit) { },
        contentAlignment = Alignment.TopStart
    ) {
        // This align call overrides the Box's TopStart for this column. For example,
        // Alignment.Center centers the block in the box, while Alignment.TopCenter pins it to the
        // top edge.
        Column(
            modifier = Modifier.align(alignment = alignment),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon has a null content description because the message text below carries the
            // meaning.
            Icon(
                painter = painterResource(id = R.drawable.ic_warning),
                contentDescription = null,
                modifier = Modifier.size(icon_Size_S),
                tint = errorPageColor.tintColor,
            )
            HorizontalSpacer(spacing_XS_PLUS)
            // The 44dp minimum height keeps the space above the button the same for a short
            // message, while longer messages can still grow taller.
            Text(
                text = message,
                modifier = Modifier.defaultMinSize(minHeight = 44.dp),
                color = errorPageColor.textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = textStyle.title
            )
            HorizontalSpacer(spacing_L)
            val border = BorderStroke(1.dp, color = errorPageColor.lineColor)
            // With zero elevation the button casts no shadow, so only its border marks its edge.
            val elevation = ButtonDefaults.elevation(0.dp)
            // The button's background is the page background, so the border drawn from lineColor
            // is what shows its shape.
            Button(
                onClick = onClickBtn,
                modifier = Modifier
                    .width(231.dp)
                    .height(42.dp),
                elevation = elevation,
                shape = RoundedCornerShape(4.dp),
                border = border,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = errorPageColor.bgColor, contentColor = errorPageColor.bgColor,
                    disabledBackgroundColor = fill5, disabledContentColor = fill1
                )
            ) {
                // The label color is set here because the button's contentColor equals its
                // background, which would otherwise hide the text.
                Text(
                    text = buttonText,
                    color = errorPageColor.textColor,
                    style = textStyle.button
                )
            }
        }
    }
}
