package com.raldeno.checkoutslice.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.Spacing_M
import com.raldeno.appkit.ui.compose.TextStyle
import com.raldeno.pandakit.ui.compose.SimpleBottomSheetContainer

@Composable
fun TitleContentTipView(title: String, content: String, onClose: () -> Unit) {
    // Dismissing the sheet only calls onClose. The caller must then stop showing this view. The
    // body text spans the full width inside Spacing_M side padding.
    SimpleBottomSheetContainer(
        title = title,
        onDismissRequest = onClose,
        content = {
            Text(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        horizontal = Spacing_M
                    ),
                text = content, style = TextStyle.Regular16
            )
        },
    )
}
