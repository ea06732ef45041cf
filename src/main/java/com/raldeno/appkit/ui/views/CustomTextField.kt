package com.raldeno.appkit.ui.views

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle as appTextStyle

/**
 * A bordered multi-line text field at least [minHeight] high, by default as wide as its parent allows;
 * [placeholder] shows while it is empty.
 */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    minHeight: Dp = Dp.Unspecified,
    textStyle: TextStyle = appTextStyle.body,
    contentDesc: String? = null,
    placeholder: @Composable () -> Unit = ComposableSingletonsCustomTextFieldKt.feedbackHint,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .border(1.dp, fill5)
            .padding(spacing_S)
            .setContentDesc(contentDesc),
        textStyle = textStyle,
        decorationBox = { innerTextField ->
            Box {
                if (value.isEmpty()) placeholder()
                innerTextField()
            }
        }
    )
}
