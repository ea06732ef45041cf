/*
 * Renders a free-text answer area for a feedback question, driven entirely by an
 * NpsTextAreaUiState. Each edit goes through onValueChange into uiState.text, and recomposition
 * reads it back as the field value. The counter label and its colour are getters on the same
 * state, so they are recomputed as the text changes. A LaunchedEffect watches the shared
 * keyboardVisible state and clears focus when it turns false.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.CustomTextField
import com.raldeno.orderslice.R

@Composable
fun NpsTextArea(uiState: NpsTextAreaUiState) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .padding(horizontal = spacing_M)
            .padding(top = spacing_S, bottom = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is controlled: it shows uiState.text, with null shown as empty, and writes
        // every edit back, so typed text appears only once that state updates.
        CustomTextField(
            value = uiState.text.value ?: "",
            onValueChange = { uiState.text.value = it },
            minHeight = 104.dp,
            textStyle = textStyle.body,
            placeholder = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is decorative, so contentDescription is null and accessibility
                    // services read only the placeholder text beside it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_edit),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = fill3
                    )
                    Text(
                        text = uiState.placeholder,
                        modifier = Modifier.padding(start = spacing_XS),
                        color = text2,
                        style = textStyle.body
                    )
                }
            }
        )
        // Sits right-aligned under the field; its text and colour are read from getters on each
        // recomposition.
        Text(
            text = uiState.counterLabel,
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .align(Alignment.End),
            color = uiState.textColor,
            style = textStyle.caption
        )
    }

    // Drop focus from the text field once the keyboard is hidden
    LaunchedEffect(uiState.keyboardVisible.value) {
        // The effect runs on first composition and again whenever keyboardVisible changes, so a
        // keyboard already hidden on entry also clears focus. clearFocus(true) forces this even if
        // the focused field would decline.
        if (!uiState.keyboardVisible.value) {
            focusManager.clearFocus(true)
        }
    }
}
